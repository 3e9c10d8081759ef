package app.dialogs;

import android.view.View;

public class PrevSbhListener implements View.OnClickListener
{
   public final SbhControlPanel panel;

   public PrevSbhListener(SbhControlPanel panel)
   {
      this.panel = panel;
   }

   @Override
   public void onClick(View v)
   {
      panel.serviceIntent.putExtra("todo", "prev_sbh");
      panel.activity.startService(panel.serviceIntent);
   }
}

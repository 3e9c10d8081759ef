package app.dialogs;

import android.view.View;

public class NextSbhListener implements View.OnClickListener
{
   public final SbhControlPanel panel;

   public NextSbhListener(SbhControlPanel panel)
   {
      this.panel = panel;
   }

   @Override
   public void onClick(View v)
   {
      panel.serviceIntent.putExtra("todo", "next_sbh");
      panel.activity.startService(panel.serviceIntent);
   }
}

package app.dialogs;

import android.view.View;

public class ChooseSbhListener implements View.OnClickListener
{
   public final SbhControlPanel panel;

   public ChooseSbhListener(SbhControlPanel panel)
   {
      this.panel = panel;
   }

   @Override
   public void onClick(View v)
   {
      panel.serviceIntent.putExtra("todo", "choose_sbh");
      panel.activity.startService(panel.serviceIntent);
   }
}

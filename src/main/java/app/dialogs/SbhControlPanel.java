package app.dialogs;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import pelmeto.MenuActivity;

public class SbhControlPanel implements View.OnClickListener
{
   public final Intent  serviceIntent;
   public final MenuActivity activity;
   public final Button  startButton;
   public final Button  chooseButton;
   public final Button  prevButton;
   public final Button  nextButton;

   public SbhControlPanel(MenuActivity activity, Button startButton, Button chooseButton, Button prevButton, Button nextButton, Intent serviceIntent)
   {
      this.activity = activity;
      this.startButton = startButton;
      this.chooseButton = chooseButton;
      this.prevButton = prevButton;
      this.nextButton = nextButton;
      this.serviceIntent = serviceIntent;
   }

   @Override
   public void onClick(View v)
   {
      startButton.setVisibility(View.GONE);
      chooseButton.setVisibility(View.VISIBLE);
      prevButton.setVisibility(View.VISIBLE);
      nextButton.setVisibility(View.VISIBLE);
      serviceIntent.putExtra("todo", "start_sbh");
      activity.startService(serviceIntent);
      // The listeners are attached only once start has been clicked. A repeat click replaces them
      // with new instances bound to this panel.
      chooseButton.setOnClickListener(new ChooseSbhListener(this));
      prevButton.setOnClickListener(new PrevSbhListener(this));
      nextButton.setOnClickListener(new NextSbhListener(this));
   }
}

package villa.livevideochat.randomcall.videocall;

import static org.junit.Assert.*;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import villa.livevideochat.randomcall.videocall.activity.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void splash() {
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Button b = a.findViewById(R.id.get_startedbutton);
        assertNotNull(b);
        System.out.println("TEXT " + b.getText());
    }
}

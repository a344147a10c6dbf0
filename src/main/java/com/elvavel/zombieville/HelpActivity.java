/*
 * Shows a four-page help screen, where each page is the background image of the container that
 * holds the arrow buttons. One counter, helpIndex, is shared by the two click listeners and tracks
 * the page from 1 to 4. Each arrow moves it by one, then shows or hides the arrows so it cannot
 * leave that range, and swaps in the matching image.
 */
package com.elvavel.zombieville;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

public class HelpActivity extends Activity {
    /**
     * Current page, from 1 to 4. It starts on page 1, whose image comes from the help layout.
     */
    private int helpIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.help);

        // 隐藏电池电量条显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initBtn();
    }

    private void initBtn() {
        final ImageButton leftBtn = (ImageButton) findViewById(R.id.help_left_btn);
        // Page 1 has no previous page, so the left arrow starts hidden.
        leftBtn.setVisibility(View.GONE);
        final ImageButton rightBtn = (ImageButton) findViewById(R.id.help_right_btn);

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpIndex--;
                // Leaving page 4 always makes a next page available again, so the right arrow
                // comes back.
                rightBtn.setVisibility(View.VISIBLE);

                if (helpIndex == 1)
                    leftBtn.setVisibility(View.GONE);
                if (helpIndex == 2)
                    ((View) findViewById(R.id.help_left_btn).getParent())
                            .setBackgroundResource(R.drawable.help02);
                else if (helpIndex == 3)
                    ((View) findViewById(R.id.help_left_btn).getParent())
                            .setBackgroundResource(R.drawable.help03);
                else if (helpIndex == 1)
                    ((View) findViewById(R.id.help_left_btn).getParent())
                            .setBackgroundResource(R.drawable.help01);
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpIndex++;
                leftBtn.setVisibility(View.VISIBLE);
                // Page 4 is the last one, so hiding the right arrow stops helpIndex from reaching
                // 5.
                if (helpIndex == 4)
                    rightBtn.setVisibility(View.GONE);

                if (helpIndex == 2)
                    ((View) findViewById(R.id.help_left_btn).getParent())
                            .setBackgroundResource(R.drawable.help02);
                else if (helpIndex == 3)
                    ((View) findViewById(R.id.help_left_btn).getParent())
                            .setBackgroundResource(R.drawable.help03);
                else if (helpIndex == 4)
                    ((View) findViewById(R.id.help_left_btn).getParent())
                            .setBackgroundResource(R.drawable.help04);

            }
        });
    }

}

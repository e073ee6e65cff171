/*
 * Onboarding walkthrough built on the AppIntro library: onCreate adds five slides in order, each a
 * SliderPage with a title, a description, the primary colour as background and its own tuto
 * drawable, wrapped by AppIntroFragment.newInstance. Slides appear in the order of the addSlide
 * calls, so moving a block reorders the tutorial. The text walks through choosing a site, picking
 * a video, the downloads tab, granting storage access and finding saved videos.
 */
package com.zalmelia.browser;

import android.os.Bundle;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.github.paolorotolo.appintro.SliderPage;

public class TutoActivity extends AppIntro {


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        SliderPage page1 = new SliderPage();
        page1.setTitle("Go to a website");
        page1.setDescription("You can either select one of the featured websites, or enter you own URL");
                // Resources.getColor(int) is the older form without a theme argument; every slide
                // uses the same colorPrimary background.
                page1.setBgColor(getResources().getColor(R.color.colorPrimary));
                page1.setImageDrawable(R.drawable.tuto_1);
        addSlide(AppIntroFragment.newInstance(page1));
        SliderPage page2 = new SliderPage();
        page2.setTitle("Select your video");
        page2.setDescription("Navigate through the website then press the download button in the video or in the top right corner");
                page2.setBgColor(getResources().getColor(R.color.colorPrimary));
                page2.setImageDrawable(R.drawable.tuto_2);
        addSlide(AppIntroFragment.newInstance(page2));
        SliderPage page3 = new SliderPage();
        page3.setTitle("Go to the download list");
        page3.setDescription("Select the 'Downloads tab to see all selected videos, and press 'Download to start");
                page3.setBgColor(getResources().getColor(R.color.colorPrimary));
                page3.setImageDrawable(R.drawable.tuto_3);
        addSlide(AppIntroFragment.newInstance(page3));
        // Slides four and five follow the same four setter calls; a new slide needs its own
        // drawable and an addSlide call at the point where it should appear.
        SliderPage page4 = new SliderPage();
        page4.setTitle("Give permission access");
        page4.setDescription("Allow the app to save files to your memory, after that the download will start");
                page4.setBgColor(getResources().getColor(R.color.colorPrimary));
                page4.setImageDrawable(R.drawable.tuto_4);
        addSlide(AppIntroFragment.newInstance(page4));
        SliderPage page5 = new SliderPage();
        page5.setTitle("Go to downloaded videos");
        page5.setDescription("By selecting 'My Saved Videos' tab you can access all you downloaded videos");
                page5.setBgColor(getResources().getColor(R.color.colorPrimary));
                page5.setImageDrawable(R.drawable.tuto_5);
        addSlide(AppIntroFragment.newInstance(page5));
    }


}

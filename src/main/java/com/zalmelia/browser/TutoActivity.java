package com.zalmelia.browser;

import android.os.Bundle;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.github.paolorotolo.appintro.SliderPage;

/**
 * Five d_2 objects are built the same way and passed to C in order. Only the strings and the tuto
 * drawable change between them, and f always takes colorPrimary. A new page means repeating one
 * block with its own drawable.
 */
public class TutoActivity extends AppIntro {


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        SliderPage mFragment1 = new SliderPage();
        mFragment1.setTitle("Go to a website");
        mFragment1.setDescription("You can either select one of the featured websites, or enter you own URL");
                mFragment1.setBgColor(getResources().getColor(R.color.colorPrimary));
                mFragment1.setImageDrawable(R.drawable.tuto_1);
        addSlide(AppIntroFragment.newInstance(mFragment1));
        SliderPage mFragment2 = new SliderPage();
        mFragment2.setTitle("Select your video");
        mFragment2.setDescription("Navigate through the website then press the download button in the video or in the top right corner");
                mFragment2.setBgColor(getResources().getColor(R.color.colorPrimary));
                mFragment2.setImageDrawable(R.drawable.tuto_2);
        addSlide(AppIntroFragment.newInstance(mFragment2));
        SliderPage mFragment3 = new SliderPage();
        mFragment3.setTitle("Go to the download list");
        mFragment3.setDescription("Select the 'Downloads tab to see all selected videos, and press 'Download to start");
                mFragment3.setBgColor(getResources().getColor(R.color.colorPrimary));
                mFragment3.setImageDrawable(R.drawable.tuto_3);
        addSlide(AppIntroFragment.newInstance(mFragment3));
        SliderPage mFragment4 = new SliderPage();
        mFragment4.setTitle("Give permission access");
        mFragment4.setDescription("Allow the app to save files to your memory, after that the download will start");
                mFragment4.setBgColor(getResources().getColor(R.color.colorPrimary));
                mFragment4.setImageDrawable(R.drawable.tuto_4);
        addSlide(AppIntroFragment.newInstance(mFragment4));
        SliderPage mFragment5 = new SliderPage();
        mFragment5.setTitle("Go to downloaded videos");
        mFragment5.setDescription("By selecting 'My Saved Videos' tab you can access all you downloaded videos");
                mFragment5.setBgColor(getResources().getColor(R.color.colorPrimary));
                mFragment5.setImageDrawable(R.drawable.tuto_5);
        addSlide(AppIntroFragment.newInstance(mFragment5));
    }


}

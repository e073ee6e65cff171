package com.zalmelia.browser;

import android.os.Bundle;

import e.f.a.a.d_2;
import e.f.a.a.i_2;

/**
 * Five d_2 objects are built the same way and passed to C in order. Only the strings and the tuto
 * drawable change between them, and f always takes colorPrimary. A new page means repeating one
 * block with its own drawable.
 */
public class TutoActivity extends i_2 {


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        d_2 mFragment1 = new d_2();
        mFragment1.b = "Go to a website";
        mFragment1.c = "You can either select one of the featured websites, or enter you own URL";
                mFragment1.f = getResources().getColor(R.color.colorPrimary);
                mFragment1.e = R.drawable.tuto_1;
        C(mFragment1);
        d_2 mFragment2 = new d_2();
        mFragment2.b = "Select your video";
        mFragment2.c = "Navigate through the website then press the download button in the video or in the top right corner";
                mFragment2.f = getResources().getColor(R.color.colorPrimary);
                mFragment2.e = R.drawable.tuto_2;
        C(mFragment2);
        d_2 mFragment3 = new d_2();
        mFragment3.b = "Go to the download list";
        mFragment3.c = "Select the 'Downloads tab to see all selected videos, and press 'Download to start";
                mFragment3.f = getResources().getColor(R.color.colorPrimary);
                mFragment3.e = R.drawable.tuto_3;
        C(mFragment3);
        d_2 mFragment4 = new d_2();
        mFragment4.b = "Give permission access";
        mFragment4.c = "Allow the app to save files to your memory, after that the download will start";
                mFragment4.f = getResources().getColor(R.color.colorPrimary);
                mFragment4.e = R.drawable.tuto_4;
        C(mFragment4);
        d_2 mFragment5 = new d_2();
        mFragment5.b = "Go to downloaded videos";
        mFragment5.c = "By selecting 'My Saved Videos' tab you can access all you downloaded videos";
                mFragment5.f = getResources().getColor(R.color.colorPrimary);
                mFragment5.e = R.drawable.tuto_5;
        C(mFragment5);
    }


}

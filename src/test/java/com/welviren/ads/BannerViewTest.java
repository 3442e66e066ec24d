/*
 * Builds a banner view with publisher, app and size attributes and checks that its image starts
 * visible. Once loading yields no banner, the fallback must show and the image must be hidden.
 * Servidor.esperar pumps the main looper so background results reach the view.
 */
package com.welviren.ads;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.welviren.gasolinerasbaratas.Servidor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {

    @Test
    public void fallsBackWhenNoBannerComes() throws Exception {
        final BannerView banner = new BannerView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pubid, "welviren").addAttribute(R.attr.appid, "gasolinerasbaratas")
                .addAttribute(R.attr.h, "50").addAttribute(R.attr.w, "320").build());
        // Read before waiting, so it records the state right after construction.
        assertEquals(View.VISIBLE, banner.findViewById(R.id.imgAd).getVisibility());
        Servidor.esperar(new Callable<Boolean>() {
            public Boolean call() {
                return banner.findViewById(R.id.adFallback).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, banner.findViewById(R.id.imgAd).getVisibility());
    }
}

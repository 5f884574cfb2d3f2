/*
 * Detects a blank, all-white WebView page. check copies the view's drawing cache into an immutable
 * ARGB_8888 bitmap. checkEmpty then samples a 3x3 pixel patch at the centre of each cell in a 100
 * by 100 grid. It logs whether enough non-white pixels were found and how long the check took.
 */
package me.ele.needle.health;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import me.ele.needle.api.utils.L;

public class BlankChecker {

    public static void check(WebView webView) {
        webView.buildDrawingCache();
        Bitmap drawingCache = webView.getDrawingCache();
        // The copy is taken before destroyDrawingCache, so the bitmap that is sampled does not
        // rely on the released cache.
        Bitmap compressed = drawingCache.copy(Bitmap.Config.ARGB_8888, false);
        webView.destroyDrawingCache();
        try {
            // Any exception thrown while sampling is only printed, so a failed check logs no
            // verdict.
            checkEmpty( compressed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void checkEmpty(Bitmap compressed) {
        long startTime = System.currentTimeMillis();
        int width = compressed.getWidth();
        int height = compressed.getHeight();
        int coef = 100;
        List<Integer> nums = new ArrayList<>();
        int unitWidth = width / coef;
        int unitHeight = height / coef;
        for (int i = 0; i < coef; ++i) {
            for (int j = 0; j < coef; ++j) {
                // This is the centre of cell i. With unitWidth 10 and i 3, (30 + 40) / 2 = 35, so
                // pixels 34 to 36 are read.
                int targetX = (i * unitWidth + (i + 1) * unitWidth) / 2;
                int targetY = (j * unitHeight + (j + 1) * unitHeight) / 2;
                int count = 0;
                for (int ii = targetX - 1; ii <= targetX + 1; ++ii) {
                    for (int jj = targetY - 1; jj <= targetY + 1; ++jj) {
                        if (compressed.getPixel(ii, jj) != Color.WHITE) {
                            ++count;
                        }
                    }
                }
                nums.add(count);
            }
        }
        int sum = 0;
        for (int num : nums) {
            sum += num;
        }
        // The grid gives 100 * 100 * 9 = 90,000 sampled pixels in total. More than 9 non-white
        // pixels counts as normal, and 9 or fewer is logged as a white screen.
        L.d("blank check", sum > 9 ? "正常" : "白屏");
        L.d("blank check" + "检测用时", "" + (System.currentTimeMillis()-startTime));
    }
}

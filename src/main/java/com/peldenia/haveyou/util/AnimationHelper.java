/*
 * Builds a vertical-only translate animation that holds its end position and whose duration grows
 * with the distance travelled, measured against the screen height.
 */
package com.peldenia.haveyou.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationHelper {

    /**
     * 生成一个Y轴平移动画
     * @param c  上下文信息
     * @param currentY 起始位置
     * @param fromY 结束位置
     * @return translateAnim
     */
    public static Animation createTranslateAnim(Context c, int currentY, int fromY) {
        TranslateAnimation tlAnim = new TranslateAnimation(0, 0,
                currentY, fromY);
        // 根据距离适当减速
        float screenHeight = ScreenUtils.getScreenHeight(c);
        // 15000 ms per full screen height: moving 500 px on a 2000 px screen gives 0.25 × 15000 =
        // 3750 ms, and zero distance gives zero.
        tlAnim.setDuration((long) (Math.abs(fromY - currentY) * 1.0f / screenHeight * 15000));
        tlAnim.setFillAfter(true);
        return tlAnim;
    }

}

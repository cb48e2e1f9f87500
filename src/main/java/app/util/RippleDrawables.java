/*
 * Builds press-feedback backgrounds from a ripple color and a background. Every helper ends in
 * buildRipple, which returns a RippleDrawable on API 21 and later. On older versions it returns a
 * StateListDrawable that shows the flat ripple color when pressed, focused or activated.
 */
package app.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

import androidx.annotation.ColorInt;

public final class RippleDrawables {

   /** 用水波纹色和 @ColorInt 背景色构建一个 Ripple Drawable。 */
   public static Drawable createRipple(@ColorInt int rippleColor, @ColorInt int backgroundColor) {
      return createRippleFromColor(rippleColor, backgroundColor, null);
   }

   /**
    * 同上，底层背景使用 ColorDrawable。
    * @param mask maskDrawable 用于定制 ripple 的可见区域（例如作为形状 mask）
    */
   public static Drawable createRippleFromColor(@ColorInt int rippleColor, @ColorInt int backgroundColor, Drawable mask) {
      return buildRipple(rippleColor, new ColorDrawable(backgroundColor), mask);
   }

   // 通用构建：优先使用 RippleDrawable（API 21+），回退到 StateListDrawable 兼容旧系统
   public static Drawable buildRipple(@ColorInt int rippleColor, Drawable backgroundDrawable, Drawable maskDrawable) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         // ColorStateList.valueOf applies the single ripple color to every state, and the mask,
         // when given, limits where the ripple is drawn.
         return new RippleDrawable(ColorStateList.valueOf(rippleColor), backgroundDrawable, maskDrawable);
      } else {
         // 兼容实现：按压/焦点/激活时显示 ripple 色
         StateListDrawable sld = new StateListDrawable();
         // A StateListDrawable uses the first state set that matches, so pressed wins over focused
         // and activated; this path ignores maskDrawable.
         sld.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(rippleColor));
         sld.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(rippleColor));
         sld.addState(new int[]{android.R.attr.state_activated}, new ColorDrawable(rippleColor));
         // 默认态显示 background
         sld.addState(new int[]{}, backgroundDrawable);
         return sld;
      }
   }

   /** 使用给定 Drawable 作为背景，不设置 mask。 */
   public static Drawable createRippleWithMask(@ColorInt int rippleColor, Drawable base) {
      return buildRipple(rippleColor, base, null);
   }
}

/*
 * Wraps an ObjectAnimator that animates this object itself through the reflective property name
 * "DataChanged", so every frame arrives in a setDataChanged overload. That overload first calls
 * the matching overridable onDataChanged hook, then the matching data listener. A setValue call
 * builds the animator and registers this object for lifecycle and pause events. The fluent setters
 * and controls only forward to that animator, and they do nothing, or return false, until setValue
 * has been called. Lifecycle callbacks become the int codes of status and go to one
 * OnStatusListener, while static helpers create and start an instance in one call, attach an end
 * runnable to any Animator, and animate named properties of other objects.
 */
package feis.kuyi6430.en.gui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.FloatArrayEvaluator;
import android.animation.IntArrayEvaluator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.util.Property;

public class JvAnimator implements Animator.AnimatorListener, Animator.AnimatorPauseListener {
    /**
     * 状态
     */
    public static class status {
        //暂停
        public static final int PAUSE = -1;
        //恢复
        public static final int RESUME = -2;
        //结束
        public static final int END = 0;
        //开始
        public static final int START = 1;
        //重复
        public static final int REPEAT = 2;
        //取消
        public static final int CANCEL = 3;
    }

    /**
     * 单个int数据
     */
    public interface OnIntDataListener {
        void onData(int data);
    }

    /**
     * 多个int数据
     */
    public interface OnIntsDataListener {
        void onData(int... data);
    }

    /**
     * 单个float数据
     */
    public interface OnFloatDataListener {
        void onData(float data);
    }

    /**
     * 多个float数据
     */
    public interface OnFloatsDataListener {
        void onData(float... data);
    }

    /**
     * 状态改变
     */
    public interface OnStatusListener {
        /**
         * Receives this wrapper and one of the status codes, called from inside the animator's
         * listener callbacks.
         */
        void onStatus(JvAnimator animator, int sat);
    }

    /**
     * Slots filled by setOnDataListener; each setDataChanged overload reads only the slot for its
     * own value type.
     */
    private OnIntDataListener intDataListener;
    private OnFloatDataListener floatDataListener;
    private OnStatusListener statusListener;
    private OnIntsDataListener intsDataListener;
    private OnFloatsDataListener floatsDataListener;

    /**
     * Built by the latest setValue call and null until then; every forwarding method checks it
     * first.
     */
    private ObjectAnimator animator;

    /**
     * ObjectAnimator resolves "DataChanged" by reflection to setDataChanged(int). With a single
     * value it reads the start value through getDataChanged, which returns 0, so setValue(100)
     * runs from 0 to 100. Each call replaces the held animator.
     */
    public JvAnimator setValue(int... p) {
        animator = ObjectAnimator.ofInt(this, "DataChanged", p);
        animator.addListener(this);
        animator.addPauseListener(this);
        return this;
    }

    /**
     * Frames are delivered through setDataChanged(float), found by reflection from the property
     * name.
     */
    public JvAnimator setValue(float... p) {
        animator = ObjectAnimator.ofFloat(this, "DataChanged", p);
        animator.addListener(this);
        animator.addPauseListener(this);
        return this;
    }

    /**
     * Each inner array is one keyframe, and every frame delivers one float per array element. For
     * example, setValue(new float[]{0,0}, new float[]{100,50}) sends pairs moving from (0,0) to
     * (100,50). The arrays go through a Property, because ofMultiFloat looks for a setter with
     * one parameter per element.
     */
    public JvAnimator setValue(float[]... p) {
        // A single keyframe gets a zero-filled start frame of the same length, so setValue(new
        // float[]{100, 50}) runs from (0,0) to (100,50).
        if (p.length == 1)
            p = new float[][]{new float[p[0].length], p[0]};
        // The anonymous Property passes each interpolated array to setDataChanged(float...), and
        // FloatArrayEvaluator interpolates each element on its own.
        animator = ObjectAnimator.ofObject(this, new Property<JvAnimator, float[]>(float[].class, "DataChanged") {
            public float[] get(JvAnimator object) {
                return null;
            }

            public void set(JvAnimator object, float[] value) {
                object.setDataChanged(value);
            }
        }, new FloatArrayEvaluator(), p);
        animator.addListener(this);
        animator.addPauseListener(this);
        return this;
    }

    /**
     * Works like the float[] form: a lone frame such as {10, 20} gets the start frame {0, 0}, and
     * IntArrayEvaluator interpolates each element before setDataChanged(int...) receives the
     * array.
     */
    public JvAnimator setValue(int[]... p) {
        if (p.length == 1)
            p = new int[][]{new int[p[0].length], p[0]};
        animator = ObjectAnimator.ofObject(this, new Property<JvAnimator, int[]>(int[].class, "DataChanged") {
            public int[] get(JvAnimator object) {
                return null;
            }

            public void set(JvAnimator object, int[] value) {
                object.setDataChanged(value);
            }
        }, new IntArrayEvaluator(), p);
        animator.addListener(this);
        animator.addPauseListener(this);
        return this;
    }

    /**
     * The given evaluator interpolates values of any type, and ObjectAnimator passes each result
     * to the DataChanged setter it finds by reflection.
     */
    public JvAnimator setValue(TypeEvaluator evaluator, Object... p) {
        animator = ObjectAnimator.ofObject(this, "DataChanged", evaluator, p);
        animator.addListener(this);
        animator.addPauseListener(this);
        return this;
    }

    /**
     * 开始动画
     *
     * @param ms 动画持续时间
     * @return
     */
    public JvAnimator start(long ms) {
        // Without an earlier setValue this returns at once and nothing runs.
        if (animator != null) {
            animator.setDuration(ms).start();
        }
        return this;
    }

    /**
     * 开始动画
     *
     * @return
     */
    public JvAnimator start() {
        if (animator != null) {
            animator.start();
        }
        return this;
    }

    /**
     * 设置持续时间
     *
     * @param ms 持续时间 {@see start(long){@link JvAnimator#start(long)} }
     * @return
     */
    public JvAnimator setDuration(long ms) {
        if (animator != null) {
            animator.setDuration(ms);
        }
        return this;
    }

    /**
     * 设置插值器
     *
     * @param value {@see ObjectAnimator.setInterpolator(TimeInterpolator value){@link ObjectAnimator#setInterpolator(TimeInterpolator)}}
     * @return
     */
    public JvAnimator setInterpolator(TimeInterpolator value) {
        if (animator != null) {
            animator.setInterpolator(value);
        }
        return this;
    }

    /**
     * 设置评估器
     *
     * @param value {@see ObjectAnimator.setEvaluator(TypeEvaluator value){@link ObjectAnimator#setEvaluator(TypeEvaluator)}}
     * @return
     */
    public JvAnimator setEvaluator(TypeEvaluator value) {
        if (animator != null) {
            animator.setEvaluator(value);
        }
        return this;
    }

    /**
     * 设置目标
     *
     * @param object {@see ValueAnimator.setTarget(Object target){@link ValueAnimator#setTarget(Object)}}
     * @return
     */
    public JvAnimator setTarget(Object object) {
        if (animator != null) {
            animator.setTarget(object);
        }
        return this;
    }

    /**
     * 设置开启延时
     *
     * @param startDelay {@see ValueAnimator.setStartDelay(long startDelay){@link ValueAnimator#setStartDelay(long)}}
     * @return
     */
    public JvAnimator setStartDelay(long startDelay) {
        if (animator != null) {
            animator.setStartDelay(startDelay);
        }
        return this;
    }

    /**
     * 设置帧延时
     *
     * @param frameDelay {@see ValueAnimator.setFrameDelay(long frameDelay){@link ValueAnimator#setFrameDelay(long)}}
     * @return
     */
    public JvAnimator setFrameDelay(long frameDelay) {
        // ValueAnimator.setFrameDelay is static, so the delay applies to all animators, not just
        // this one; the null check only makes the call depend on this wrapper having built an
        // animator.
        if (animator != null) {
            ValueAnimator.setFrameDelay(frameDelay);
        }
        return this;
    }

    /**
     * 设置当前播放时间
     *
     * @param ms {@see ValueAnimator.setCurrentPlayTime(long playTime){@link ValueAnimator#setCurrentPlayTime(long)}}
     * @return
     */
    public JvAnimator setCurrentPlayTime(long ms) {
        if (animator != null) {
            animator.setCurrentPlayTime(ms);
        }
        return this;
    }

    /**
     * 设置当前动画片段
     *
     * @param fraction {@see ObjectAnimator.setCurrentFraction(float fraction){@link ObjectAnimator#setCurrentFraction(float)}}
     * @return
     */
    public JvAnimator setCurrentFraction(float fraction) {
        if (animator != null) {
            animator.setCurrentFraction(fraction);
        }
        return this;
    }

    /**
     * 设置自动取消
     *
     * @param cancel {@see ObjectAnimator.setAutoCancel(boolean cancel){@link ObjectAnimator#setAutoCancel(boolean)}}
     * @return
     */
    public JvAnimator setAutoCancel(boolean cancel) {
        if (animator != null) {
            animator.setAutoCancel(cancel);
        }
        return this;
    }

    /**
     * 设置重复次数
     *
     * @param No {@see ValueAnimator.setRepeatCount(int value){@link ValueAnimator#setRepeatCount(int)}}
     * @return
     */
    public JvAnimator setRepeatCount(int No) {
        if (animator != null) {
            animator.setRepeatCount(No);
        }
        return this;
    }

    /**
     * 设置重复模式
     *
     * @param value {@see ValueAnimator.setRepeatMode(int value){@link ValueAnimator#setRepeatMode(int)}}
     * @return
     */
    public JvAnimator setRepeatMode(int value) {
        if (animator != null) {
            animator.setRepeatMode(value);
        }
        return this;
    }

    /**
     * 设置终值
     *
     * @return {@see ObjectAnimator.setupEndValues(){@link ObjectAnimator#setupEndValues()}}
     */
    public JvAnimator setupEndValues() {
        if (animator != null) {
            animator.setupEndValues();
        }
        return this;
    }

    /**
     * 设置初值
     *
     * @return {@see ObjectAnimator.setupStartValues(){@link ObjectAnimator#setupStartValues()}}
     */
    public JvAnimator setupStartValues() {
        if (animator != null) {
            animator.setupStartValues();
        }
        return this;
    }

    /**
     * 设置一个或是一些整形动画值
     *
     * @param No p {@see ObjectAnimator.setIntValues(int... values)}
     * @return
     */
    public JvAnimator setIntValues(int... No) {
        if (animator != null) {
            animator.setIntValues(No);
        }
        return this;
    }

    /**
     * 设置一个或是一些浮点型动画值
     *
     * @param No p {@see ObjectAnimator.setFloatValues(float... values)}
     * @return
     */
    public JvAnimator setFloatValues(float... No) {
        if (animator != null) {
            animator.setFloatValues(No);
        }
        return this;
    }

    /**
     * 设置一个或是一些对象动画值
     *
     * @param Any {@see ObjectAnimator.setObjectValues(Object... values)}
     * @return
     */
    public JvAnimator setObjectValues(Object... Any) {
        if (animator != null) {
            animator.setObjectValues(Any);
        }
        return this;
    }

    /**
     * 设置一个属性
     *
     * @param property {@see ObjectAnimator.setProperty(Property property){@link ObjectAnimator#setProperty(Property)}}
     * @return
     */
    public JvAnimator setProperty(Property property) {
        if (animator != null) {
            animator.setProperty(property);
        }
        return this;
    }

    /**
     * 设置一个名字
     *
     * @param value {@see ObjectAnimator.setPropertyName(String propertyName){@link ObjectAnimator#setPropertyName(String)}}
     * @return
     */
    public JvAnimator setPropertyName(String value) {
        if (animator != null) {
            animator.setPropertyName(value);
        }
        return this;
    }

    /**
     * 取消动画
     *
     * @return
     */
    public JvAnimator cancel() {
        if (animator != null) {
            animator.cancel();
        }
        return this;
    }

    /**
     * 暂停动画
     *
     * @return
     */
    public JvAnimator pause() {
        if (animator != null) {
            animator.pause();
        }
        return this;
    }

    /**
     * The flag comes from a static, system-wide query, yet this wrapper reports false until
     * setValue has built an animator.
     */
    public boolean areAnimatorsEnabled() {
        if (animator != null) {
            return ValueAnimator.areAnimatorsEnabled();
        }
        return false;
    }

    /**
     * 结束动画
     *
     * @return
     */
    public JvAnimator end() {
        if (animator != null) {
            animator.end();
        }
        return this;
    }

    /**
     * 动画是否正在运行
     *
     * @return
     */
    public boolean isRunning() {
        if (animator != null) {
            return animator.isRunning();
        }
        return false;
    }

    /**
     * 获取动画是否正在暂停
     *
     * @return
     */
    public boolean isPaused() {
        if (animator != null) {
            return animator.isPaused();
        }
        return false;
    }

    /**
     * 获取动画是否已经开始
     *
     * @return
     */
    public boolean isStarted() {
        if (animator != null) {
            return animator.isStarted();
        }
        return false;
    }

    /**
     * Stores the object in every slot whose listener interface it implements, so an object
     * implementing both OnIntDataListener and OnFloatDataListener receives both kinds of frames.
     * An object implementing none of them, null included, leaves all slots unchanged, so no
     * listener can be removed through this method.
     */
    public <T> void setOnDataListener(T t) {
        if (t instanceof OnIntDataListener)
            intDataListener = (OnIntDataListener) t;
        if (t instanceof OnIntsDataListener)
            intsDataListener = (OnIntsDataListener) t;
        if (t instanceof OnFloatDataListener)
            floatDataListener = (OnFloatDataListener) t;
        if (t instanceof OnFloatsDataListener)
            floatsDataListener = (OnFloatsDataListener) t;
    }

    public void setOnStatusListener(OnStatusListener s) {
        statusListener = s;
    }

    /**
     * Reflective setter for int animations. The onDataChanged hook runs before the listener, so a
     * subclass sees each value first.
     */
    public void setDataChanged(int data) {
        onDataChanged(data);
        if (intDataListener != null)
            intDataListener.onData(data);
    }

    public void setDataChanged(float data) {
        onDataChanged(data);
        if (floatDataListener != null)
            floatDataListener.onData(data);
    }

    /**
     * Receives the interpolated array of a multi-value animation and hands the same array
     * reference to the hook and then to the listener.
     */
    public void setDataChanged(float... data) {
        onDataChanged(data);
        if (floatsDataListener != null)
            floatsDataListener.onData(data);
    }

    public void setDataChanged(int... data) {
        onDataChanged(data);
        if (intsDataListener != null)
            intsDataListener.onData(data);
    }

    /**
     * For an int animation given one value, ObjectAnimator reads the start value through this
     * getter, which is why such animations begin at 0.
     */
    public int getDataChanged() {
        return 0;
    }

    /**
     * Empty hooks for subclasses; each overload pairs with the setDataChanged of the same
     * parameter type.
     */
    public void onDataChanged(int data) {

    }

    public void onDataChanged(float data) {

    }

    public void onDataChanged(float... data) {

    }

    public void onDataChanged(int... data) {

    }

    /**
     * Each lifecycle callback maps to exactly one status code, and nothing happens while no status
     * listener is set.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        if (statusListener != null)
            statusListener.onStatus(this, status.START);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if (statusListener != null)
            statusListener.onStatus(this, status.REPEAT);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (statusListener != null)
            statusListener.onStatus(this, status.CANCEL);
    }

    /**
     * Android also calls this after onAnimationCancel, so cancelling a running animation reports
     * CANCEL followed by END.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if (statusListener != null)
            statusListener.onStatus(this, status.END);
    }

    @Override
    public void onAnimationResume(Animator animation) {
        if (statusListener != null)
            statusListener.onStatus(this, status.RESUME);
    }

    @Override
    public void onAnimationPause(Animator animation) {
        if (statusListener != null)
            statusListener.onStatus(this, status.PAUSE);
    }

    /**
     * @param listener 数据监听器
     * @param ms       动画时间
     * @param arg      数据参数
     * @return
     */
    public static JvAnimator creator(OnIntDataListener listener, long ms, int... arg) {
        JvAnimator animator = new JvAnimator();
        // The animator must exist before start, because start does nothing without it.
        animator.setValue(arg);
        animator.setOnDataListener(listener);
        // A ms of zero or less returns an animator that has not been started, and the caller must
        // start it later.
        if (ms > 0)
            animator.start(ms);
        return animator;
    }

    public static JvAnimator creator(OnFloatDataListener listener, long ms, float... arg) {
        JvAnimator animator = new JvAnimator();
        animator.setValue(arg);
        animator.setOnDataListener(listener);
        if (ms > 0)
            animator.start(ms);
        return animator;
    }

    public static JvAnimator creator(OnFloatsDataListener listener, long ms, float[]... arg) {
        JvAnimator animator = new JvAnimator();
        // A single array argument is animated from an all-zero frame, as in setValue(float[]...).
        animator.setValue(arg);
        animator.setOnDataListener(listener);
        if (ms > 0)
            animator.start(ms);
        return animator;
    }

    public static JvAnimator creator(OnIntsDataListener listener, long ms, int[]... arg) {
        JvAnimator animator = new JvAnimator();
        animator.setValue(arg);
        animator.setOnDataListener(listener);
        if (ms > 0)
            animator.start(ms);
        return animator;
    }

    /**
     * 监听动画
     *
     * @param animator 动画
     * @param runnable 动画结束时执行
     */
    public static void listener(Animator animator, Runnable runnable) {
        // The runnable runs from onAnimationEnd, which Android fires after a normal finish, after
        // end() and after a cancel.
        animator.addListener(new RunnableListenerAdapter(runnable));
    }

    /**
     * 颜色估值器
     */
    public static class ColorEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            // Treats both values as packed ARGB ints and interpolates each 8-bit channel on its
            // own, dropping fractions. Alpha uses an unsigned shift so that an alpha of 0xFF gives
            // 255, not a negative number. Example with fraction 0.5 from 0xFF000000 to 0xFFFFFFFF:
            // alpha stays 255, and each colour channel becomes 0 + (int)(0.5 * 255) = 127, which
            // gives 0xFF7F7F7F.
            int startInt = (Integer) startValue;
            int startA = (startInt >>> 24);
            int startR = (startInt >> 16) & 0xff;
            int startG = (startInt >> 8) & 0xff;
            int startB = startInt & 0xff;

            int endInt = (Integer) endValue;
            int endA = (endInt >>> 24);
            int endR = (endInt >> 16) & 0xff;
            int endG = (endInt >> 8) & 0xff;
            int endB = endInt & 0xff;

            // Each channel is shifted back to its bit position and the four are combined with OR.
            return (int) ((startA + (int) (fraction * (endA - startA))) << 24) |
                    (int) ((startR + (int) (fraction * (endR - startR))) << 16) |
                    (int) ((startG + (int) (fraction * (endG - startG))) << 8) |
                    (int) ((startB + (int) (fraction * (endB - startB))));
        }
    }

    /**
     * Helper for listener(): it overrides only the end callback and ignores a null runnable.
     */
    static class RunnableListenerAdapter extends AnimatorListenerAdapter {
        private final Runnable runnable;

        @Override
        public void onAnimationEnd(Animator animation) {
            if (runnable != null) {
                runnable.run();
            }
        }

        RunnableListenerAdapter(Runnable runnable) {
            this.runnable = runnable;
        }
    }

    /**
     * 获取构造对象
     *
     * @param target   {@see ObjectAnimator.ofInt(Object target, String propertyName, int... values)}
     * @param property
     * @param ms
     * @param value
     * @return 返回对象
     */
    public static Animator valueOf(Object target, String property, int ms, float... value) {
        // Builds an animator for a named property of another object without starting it; the
        // caller starts it.
        return ObjectAnimator.ofFloat(target, property, value).setDuration(ms);
    }

    public static Animator valueOf(Object target, String property, int ms, int... value) {
        return ObjectAnimator.ofInt(target, property, value).setDuration(ms);
    }

    public static Animator valueOf(Object target, String property, int ms, float[]... value) {
        // Unlike setValue(float[]...), a single frame is passed on as given, with no zero start
        // frame added.
        return ObjectAnimator.ofMultiFloat(target, property, value).setDuration(ms);
    }

    public static Animator valueOf(Object target, String property, int ms, int[]... value) {
        return ObjectAnimator.ofMultiInt(target, property, value).setDuration(ms);
    }
}

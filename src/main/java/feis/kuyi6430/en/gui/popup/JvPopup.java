/*
 * Shows one view tree as a separate window through the WindowManager, keeping all window settings
 * in a single LayoutParams object that every setter edits and that update() pushes to the window
 * only while a root view is attached. Flags are kept as a list of distinct ints and OR-ed back
 * into the params each time one is added or removed, while the static lookups turn string keys
 * into platform flag, gravity, type and soft-input constants. The set*View methods wrap a caller's
 * view in a container, swap it in as the single root and clear the dismissed state; dismiss()
 * removes that root and tells the listener. Dragging, anchor-relative placement and back-key or
 * outside-touch dismissal are built on that same params object and its x/y fields.
 */
package feis.kuyi6430.en.gui.popup;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import feis.kuyi6430.en.math.array.JvArray;

/**
 * Settings made before any set*View call are only stored in params and take effect when the root
 * is added, since update() does nothing without a root.
 */
public class JvPopup {

    /**
     * Window manager from the constructor's context; every add, update and remove of the root goes
     * through it.
     */
    WindowManager win;
    Context ctx;
    /**
     * Display metrics read once at construction; the screen getters below return these stored
     * values.
     */
    DisplayMetrics dm;
    WindowManager.LayoutParams params;
    /**
     * The single root currently attached to the window, or null when nothing is shown; update()
     * and dismiss() both key off it.
     */
    ViewGroup vg;
    /**
     * isDismiss starts true because no root is attached yet; unlock gates setPosition(x, y), setX
     * and setY, and so dragging as well.
     */
    boolean isDismiss = true, unlock = true;
    OnDismissListener ondismiss;
    /**
     * Set by setMovePopupView and called with the new x and y whenever setPosition(x, y), setX or
     * setY moves the window.
     */
    OnPopupMovedListener op;

    /**
     * The key passed here matches no case in getType, so the window type falls to that method's
     * default, TYPE_TOAST.
     */
    public JvPopup(Context ctx) {
        this(ctx, getType("土司"));
    }

    public JvPopup(Context ctx, String type) {
        this(ctx, getType(type));
    }

    /**
     * Builds the default params: top-left gravity so x and y are offsets from the top-left corner,
     * origin position, wrap-content size and the pan soft-input mode.
     */
    public JvPopup(Context ctx, int type) {
        this.ctx = ctx;
        params = new WindowManager.LayoutParams();
        win = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        dm = new DisplayMetrics();
        win.getDefaultDisplay().getMetrics(dm);
        // The flags list is already initialised here because field initialisers run before the
        // constructor body; the refresh this call asks for does nothing since no root exists yet.
        addFlag("硬件加速");
        params.type = type;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = getGravity("左上");
        params.softInputMode = getInput("空白区域调整");
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public void setInScreen(boolean inScreen) {
        setInScreen(inScreen, true);
    }

    /**
     * Passing true clears FLAG_LAYOUT_NO_LIMITS; passing false sets it.
     */
    public void setInScreen(boolean inScreen, boolean refresh) {
        if(inScreen) delFlag("取消布局限制", refresh);
        else addFlag("取消布局限制", refresh);
    }

    /**
     * Each of the four calls refreshes the window separately when a root is attached.
     */
    public void setFullScreen(boolean fullscreen) {
        if(fullscreen) {
            addFlag("布局在屏幕");
            addFlag("全屏");
        } else {
            delFlag("布局在屏幕");
            delFlag("全屏");
        }
    }

    public void setInputMode(String mode) {
        params.softInputMode = getInput(mode);
        update();
    }

    public void setType(String type) {
        params.type = getType(type);
        update();
    }

    /**
     * Replaces the whole flag set: the list is cleared, the params word zeroed, and each key added
     * without refreshing, so the window is updated once at the end. No keys leaves params.flags at
     * 0.
     */
    public void setFlags(String... flags) {
        this.flags.clear();
        params.flags = 0;
        for(int i = 0; i < flags.length; i ++) addFlag(getFlag(flags[i]), false);
        update();
    }

    /**
     * Distinct flag values currently applied; params.flags is always rebuilt from this list rather
     * than edited bit by bit.
     */
    JvArray<Integer> flags = new JvArray<Integer>();

    public void addFlag(String flag) {
        addFlag(flag, true);
    }

    public void addFlag(String flag, boolean isRefresh) {
        addFlag(getFlag(flag), isRefresh);
    }

    public void delFlag(String flag) {
        delFlag(flag, true);
    }

    public void delFlag(String flag, boolean isRefresh) {
        delFlag(getFlag(flag), isRefresh);
    }

    /**
     * updateFlags() is called after the loop so an empty argument list still zeroes params.flags,
     * which the loop alone would not do.
     */
    public void setFlags(Integer... flags) {
        this.flags.clear();
        for(int i = 0; i < flags.length; i ++) addFlag(flags[i], false);
        updateFlags();
        update();
    }

    public void addFlag(int flag) {
        addFlag(flag, true);
    }

    /**
     * A flag already in the list is ignored, so adding it twice neither duplicates it nor triggers
     * an update.
     */
    public void addFlag(int flag, boolean isRefresh) {
        if(flags.indexOf(new Integer(flag)) == -1) {
            flags.push(flag);
            updateFlags();
            if(isRefresh) update();
        }
    }

    public void delFlag(int flag) {
        delFlag(flag, true);
    }

    /**
     * Removing a flag that is not in the list changes nothing and skips the update.
     */
    public void delFlag(int flag, boolean isRefresh) {
        int index = flags.indexOf(new Integer(flag));
        if(index != -1) {
            flags.delete(index);
            updateFlags();
            if(isRefresh) update();
        }
    }

    /**
     * Rebuilds the params word by OR-ing every listed flag, so a flag removed from the list drops
     * out of the word.
     */
    private void updateFlags() {
        params.flags = 0;
        for(int i = 0; i < flags.length; i ++) {
            int flag = flags.get(i);
            params.flags |= flag;
        }
    }

    public void setOrientation(int orient) {
        params.screenOrientation = orient;
        update();
    }

    /**
     * Nothing happens when no root is attached, so calling this twice notifies the listener only
     * once.
     */
    public void dismiss() {
        if(vg != null) {
            win.removeView(vg);
            vg = null;
            isDismiss = true;
            // The listener runs after the view has been removed and vg cleared, so a new view set
            // from inside it becomes the new root.
            if(ondismiss != null) ondismiss.onDismiss(this);
        }
    }

    public boolean isDismiss() {
        return isDismiss;
    }

    public void setOnDismiss(OnDismissListener ondismiss) {
        this.ondismiss = ondismiss;
    }

    public void setEditable(boolean editable) {
        setEditable(editable, true);
    }

    /**
     * Not editable means FLAG_NOT_FOCUSABLE is set, which keeps the window from taking focus and
     * key input.
     */
    public void setEditable(boolean editable, boolean isRefresh) {
        if(!editable) addFlag(getFlag("取消焦点"), isRefresh);
        else delFlag(getFlag("取消焦点"), isRefresh);
    }

    public void setTouchDisable(boolean disableTouch) {
        setTouchDisable(disableTouch, true);
    }

    public void setTouchDisable(boolean disableTouch, boolean isRefresh) {
        if(disableTouch) addFlag(getFlag("取消触摸"), isRefresh);
        else delFlag(getFlag("取消触摸"), isRefresh);
    }

    public void setGravity(String gravity) {
        params.gravity = getGravity(gravity);
        update();
    }

    public void setGravity(int gravity) {
        params.gravity = gravity;
        update();
    }

    public int getGravity() {
        return params.gravity;
    }

    /**
     * Non-negative values are pixel sizes; -1 selects WRAP_CONTENT and -2 selects MATCH_PARENT.
     * Any other negative value leaves that side unchanged, so setSize(-1, 300) gives a
     * wrap-content width and a height of 300.
     */
    public void setSize(int width, int height) {
        if(width >= 0) params.width = width;
        if(height >= 0) params.height = height;
        if(width == -1) params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        if(height == -1) params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if(width == -2) params.width = WindowManager.LayoutParams.MATCH_PARENT;
        if(height == -2) params.height = WindowManager.LayoutParams.MATCH_PARENT;
        update();
    }

    /**
     * Returns without moving or notifying when the move lock is on; otherwise the listener sees
     * the new coordinates before the window is refreshed.
     */
    public void setPosition(int x, int y) {
        if(!unlock) return;
        params.x = x;
        params.y = y;
        if(op != null) op.onMove(params.x, params.y);
        update();
    }

    /**
     * Places the window against an anchor view; this path skips the move lock and the move
     * listener.
     */
    public void setPosition(View base, int x, int y, int up) {
        findDropDownPosition(base, x, y, up);
        update();
    }

    public void setDropDownPosition(View base, int x, int y) {
        setPosition(base, x, y, Gravity.BOTTOM); //向下拉
    }

    public void setTopPosition(View base, int x, int y) {
        setPosition(base, x, y, Gravity.TOP); //向上拉
    }

    public void setLeftPosition(View base, int x, int y) {
        setPosition(base, x, y, Gravity.LEFT); //向左拉
    }

    public void setRightPosition(View base, int x, int y) {
        setPosition(base, x, y, Gravity.RIGHT); //向右拉
    }

    /**
     * Turns the anchor's on-screen box plus the offsets into window coordinates. With the anchor
     * at (100, 400), 200 wide and 50 tall and zero offsets: BOTTOM gives (100, 450), RIGHT (300,
     * 400), LEFT (-100, 400) and CENTER (100, 350).
     */
    private void findDropDownPosition(View base, int xOffset, int yOffset, int gravity) {
        // Gravity is forced to top-left so params.x and params.y are measured from the same corner
        // as getLocationOnScreen.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        int mWidth = base.getMeasuredWidth();
        int mHeight = base.getMeasuredHeight();
        int[] location = new int[2];
        // The anchor must already be laid out; its measured size and screen location feed every
        // case below.
        base.getLocationOnScreen(location);
        location[0] += xOffset;
        location[1] += yOffset;
        switch(gravity) {
            case Gravity.TOP:
                int popupHeight = params.height;
                if(vg != null) {
                    // A measure spec of 0 is UNSPECIFIED, so the root reports the height its
                    // content wants with no limit.
                    vg.measure(0, 0);
                    int y = vg.getMeasuredHeight();
                    if(params.height < 0) {
                        popupHeight = y;
                    }
                }
                // The popup's bottom edge meets the anchor's top; a non-pixel height uses the
                // measured content height: anchor top 500 with height 200 gives y = 300.
                params.x = location[0];
                params.y = location[1] - popupHeight;
                break;
            case Gravity.LEFT:
                // Shifts left by the anchor's width, not the popup's, so the popup's left edge
                // sits one anchor width left of the anchor.
                params.x = location[0] - mWidth;
                params.y = location[1];
                break;
            case Gravity.RIGHT:
                params.x = location[0] + mWidth;
                params.y = location[1];
                break;
            case Gravity.BOTTOM:
                params.x = location[0];
                params.y = location[1] + mHeight;
                break;
            // Moves up by the anchor's height, so the popup's top edge sits one anchor height
            // above the anchor's top.
            case Gravity.CENTER:
                params.x = location[0];
                params.y = location[1] - mHeight;
                break;
            case Gravity.LEFT | Gravity.TOP:
                if(vg != null) {
                    vg.measure(0, 0);
                    int y = vg.getMeasuredHeight();
                    if(params.height >= y) {
                        int height = params.height;
                    }
                }
                params.x = location[0] - mWidth;
                params.y = location[1] - params.height;
                break;
            case Gravity.RIGHT | Gravity.TOP:
                if(vg != null) {
                    vg.measure(0, 0);
                    int y = vg.getMeasuredHeight();
                    if(params.height >= y) {
                        int height = params.height;
                    }
                }
                params.x = location[0] + mWidth;
                params.y = location[1] - params.height;
                break;
            case Gravity.RIGHT | Gravity.BOTTOM:
                params.x = location[0] + mWidth;
                params.y = location[1] + mHeight;
                break;
            case Gravity.LEFT | Gravity.BOTTOM:
                params.x = location[0] - mWidth;
                params.y = location[1] + mHeight;
                break;
            // Any other gravity value places the popup below the anchor, the same as BOTTOM.
            default:
                params.x = location[0];
                params.y = location[1] + mHeight;
                break;
        }
    }

    /**
     * Locking blocks setPosition(x, y), setX and setY, and therefore dragging too, until this is
     * called with false.
     */
    public void setMoveLock(boolean lock) {
        unlock = !lock;
    }

    public void setX(int x) {
        if(!unlock) return;
        params.x = x;
        if(op != null) op.onMove(params.x, params.y);
        update();
    }

    public void setY(int y) {
        if(!unlock) return;
        params.y = y;
        if(op != null) op.onMove(params.x, params.y);
        update();
    }

    public int getX() {
        return params.x;
    }

    public int getY() {
        return params.y;
    }

    public DisplayMetrics getDisplayMetrics() {
        return dm;
    }

    public int getScreenWidth() {
        return dm.widthPixels;
    }

    public int getScreenHeight() {
        return dm.heightPixels;
    }

    public int getDensityDpi() {
        return dm.densityDpi;
    }

    /**
     * Only an attached root can be updated; otherwise the changed params wait for the next
     * addView.
     */
    public void update() {
        if(vg != null) win.updateViewLayout(vg, params);
    }

    /**
     * The caller's view fills a ScrollView that stretches it to the viewport; clipping is off so
     * children drawn past their bounds stay visible.
     */
    public void setScrollView(ViewGroup v) {
        ScrollView sv = new ScrollView(ctx);
        sv.setFillViewport(true); //保证有足够空间
        sv.setClipChildren(false);
        sv.setClipToPadding(false);
        sv.setFitsSystemWindows(true);
        sv.addView(v, -1, -1);
        // The old root is removed before the new one is added, so at most one root is ever on the
        // window.
        if(vg != null) win.removeView(vg);
        vg = sv;
        win.addView(vg, params);
        isDismiss = false;
    }

    /**
     * The caller's view is added at wrap-content size inside a plain LinearLayout.
     */
    public void setContentView(ViewGroup v) {
        LinearLayout ll = new LinearLayout(ctx);
        ll.setFitsSystemWindows(true);
        ll.addView(v, -2, -2);
        if(vg != null) win.removeView(vg);
        vg = ll;
        win.addView(vg, params);
        isDismiss = false;
    }

    /**
     * Uses the layout that dismisses on back key or outside touch.
     */
    public void setBaseView(ViewGroup v) {
        // FLAG_NOT_FOCUSABLE is cleared first because a window that cannot take focus never
        // receives the back key this layout listens for.
        delFlag("取消焦点");
        LinearLayout dl = new DismissLayout(ctx);
        dl.setClipChildren(false);
        dl.setClipToPadding(false);
        dl.setFitsSystemWindows(true);
        dl.addView(v, -2, -2);
        if(vg != null) win.removeView(vg);
        vg = dl;
        win.addView(vg, params);
        isDismiss = false;
    }

    /**
     * Builds a dimmed backdrop: a tap on the translucent black layout dismisses the popup, and the
     * given view is laid out inside it.
     */
    public void setDarkView(View v) {
        LinearLayout ll = new LinearLayout(ctx);
        ll.setOrientation(LinearLayout.VERTICAL);
        Display display = win.getDefaultDisplay();
        // The content view gets the display's full width and height, read from the deprecated
        // Display getters rather than the stored metrics.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(display.getWidth(), display.getHeight());
        // Pushes the content down by a third of the display height; on a 1920-pixel-tall display
        // the margin is 640.
        p.topMargin = display.getHeight() / 3;
        p.gravity = getGravity("居中");
        ll.setBackgroundColor(0x88000000);
        // Clicks on the backdrop dismiss; whether a click on the content reaches it depends on the
        // content's own listeners.
        ll.setOnClickListener(new DismissOnClickListener());
        ll.addView(v, p);
        if(vg != null) win.removeView(vg);
        vg = ll;
        win.addView(vg, params);
        isDismiss = false;
    }

    public Context getContext() {
        return ctx;
    }

    public void setMovePopupView(View v) {
        setMovePopupView(v, (Object) null);
    }

    /**
     * Each listener in lis is checked by type: the last OnPopupMovedListener becomes the shared
     * move listener, click and long-click listeners are picked up by the gesture listener, and the
     * first OnTouchListener gets the raw events.
     */
    public <T> void setMovePopupView(View v, T... lis) {
        for(int i = 0; i < lis.length; i ++) {
            // A null entry fails the instanceof test, which lets the one-argument overload pass a
            // single null.
            if(lis[i] instanceof JvPopup.OnPopupMovedListener) op = (OnPopupMovedListener) lis[i];
        }
        GestureDetector ges = new GestureDetector(ctx, new FWTouchListener(v, lis));
        v.setOnTouchListener(new TouchForwardListener(lis, ges));
    }

    /**
     * Turns gestures on the handle view into window moves, taps into clicks and long presses into
     * long clicks.
     */
    private class FWTouchListener implements GestureDetector.OnGestureListener {

        /**
         * Raw pointer position and window position captured on each down event; scrolls are
         * measured from these.
         */
        int lastX, lastY, paramX, paramY;

        View.OnClickListener oc;
        View.OnLongClickListener ol;

        View v;

        public FWTouchListener() {

        }

        public <T> FWTouchListener(View v, T... lis) {
            this.v = v;
            for(int i = 0; i < lis.length; i ++) {
                if(lis[i] instanceof View.OnClickListener) {
                    oc = (View.OnClickListener) lis[i];
                }
                if(lis[i] instanceof View.OnLongClickListener) {
                    ol = (View.OnLongClickListener) lis[i];
                }
            }
        }

        public <T> void setOnListener(T lis) {
            if(lis instanceof View.OnClickListener) {
                oc = (View.OnClickListener) lis;
            }
            if(lis instanceof View.OnLongClickListener) {
                ol = (View.OnLongClickListener) lis;
            }
        }

        @Override
        public boolean onDown(MotionEvent ev) {
            // Raw screen coordinates are used because the handle moves with the window, so
            // view-local coordinates would shift as it is dragged.
            lastX = (int) ev.getRawX();
            lastY = (int) ev.getRawY();
            paramX = getX();
            paramY = getY();
            return true;
        }

        @Override
        public void onShowPress(MotionEvent ev) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            if(oc != null) oc.onClick(v);
            return true;
        }

        /**
         * New position is the start position plus the raw pointer delta: down at raw (100, 200)
         * with the window at (10, 20), then a move to (130, 260), gives setPosition(40, 80).
         */
        @Override
        public boolean onScroll(MotionEvent event, MotionEvent event1, float x, float y) {
            int dx = (int) event1.getRawX() - lastX;
            int dy = (int) event1.getRawY() - lastY;
            int fx = dx + paramX;
            int fy = dy + paramY;
            setPosition(fx, fy);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent ev) {
            if(ol != null ) ol.onLongClick(v);
        }

        @Override
        public boolean onFling(MotionEvent event, MotionEvent event1, float x, float y) {
            return false;
        }

    }

    /**
     * Gives the raw touch events to a caller's touch listener, then feeds them to the gesture
     * detector.
     */
    class TouchForwardListener implements View.OnTouchListener {

        private final Object[] lis;
        private final GestureDetector ges;

        TouchForwardListener(Object[] lis, GestureDetector ges) {
            this.lis =lis;
            this.ges = ges;
        }

        @Override
        public boolean onTouch(View p1, MotionEvent p2) {
            // The forwarded listener's return value is ignored, so it can watch events but cannot
            // consume them.
            for(int i = 0; i < lis.length; i ++) { //转发
                if(lis[i] instanceof View.OnTouchListener) {
                    ((View.OnTouchListener) lis[i]).onTouch(p1, p2);
                    break; //只需要转发一次
                }
            }
            // The detector's result decides consumption; since onDown returns true, the whole
            // gesture keeps arriving.
            return ges.onTouchEvent(p2);
        }

    }

    /**
     * Root layout that dismisses the popup on a completed back press or a touch outside its
     * bounds.
     */
    class DismissLayout extends LinearLayout {

        DismissLayout(Context ctx) {
            super(ctx);
        }

        /**
         * Back is handled as a down/up pair: the first down starts tracking and is consumed, and
         * only an up that was tracked and not canceled dismisses, so key repeats and canceled
         * presses do not.
         */
        @Override
        public boolean dispatchKeyEvent(KeyEvent ev) {
            if(ev.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Without a dispatcher state nothing can be tracked, so the back key gets default
                // handling.
                if(getKeyDispatcherState() == null) return super.dispatchKeyEvent(ev);
                if(ev.getAction() == KeyEvent.ACTION_DOWN && ev.getRepeatCount() == 0) {
                    KeyEvent.DispatcherState state = getKeyDispatcherState();
                    if(state != null) {
                        state.startTracking(ev, this);
                    }
                    return true;
                } else if(ev.getAction() == KeyEvent.ACTION_UP) {
                    KeyEvent.DispatcherState state = getKeyDispatcherState();
                    if(state != null && state.isTracking(ev) && !ev.isCanceled()) {
                        dismiss();
                        return true;
                    }
                }
            }
            return super.dispatchKeyEvent(ev);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            return super.dispatchTouchEvent(ev);
        }

        /**
         * A down outside the layout's bounds or an ACTION_OUTSIDE event dismisses and is consumed;
         * any other event gets default handling.
         */
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            if(ev.getAction() == MotionEvent.ACTION_DOWN && (x < 0 || x >= getWidth() || y < 0 || y >= getHeight())) dismiss();
            else if(ev.getAction() == MotionEvent.ACTION_OUTSIDE) dismiss();
            else return super.onTouchEvent(ev);
            return true;
        }

    }

    /**
     * Used by the dark backdrop so a tap on it dismisses the popup.
     */
    class DismissOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View p1) {
            dismiss();
        }

    }

    /**
     * Maps a string key to one WindowManager.LayoutParams flag constant.
     */
    public static int getFlag(String flag) {
        switch(flag) {
            case "可用锁屏":
                return WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
            case "禁用键盘":
                return WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            case "背景模糊":
                return WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
            case "背景暗淡":
                return WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            case "解散锁屏":
                return WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
            case "抖动":
                return WindowManager.LayoutParams.FLAG_DITHER;
            case "禁止全屏":
                return WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
            case "全屏":
                return WindowManager.LayoutParams.FLAG_FULLSCREEN;
            case "硬件加速":
                return WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
            case "忽略面部按压":
                return WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES;
            case "屏幕常亮":
                return WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            case "布局插入布置":
                return WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
            case "布局在屏幕":
                return WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            case "取消布局限制":
                return WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            case "取消焦点":
                return WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            case "取消触摸":
                return WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            case "取消触摸模型":
                return WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            case "缩放":
                return WindowManager.LayoutParams.FLAG_SCALED;
            case "禁止截屏":
                return WindowManager.LayoutParams.FLAG_SECURE;
            case "显示壁纸":
                return WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER;
            case "显示锁屏":
                return WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
            case "外部触摸":
                return WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            case "分离触摸":
                return WindowManager.LayoutParams.FLAG_SPLIT_TOUCH;
            case "触摸唤醒":
                return WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING;
            case "屏幕旋转":
                return WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
            case "透明状态":
                return WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            case "透明导航":
                return WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            case "变化":
                return WindowManager.LayoutParams.FLAGS_CHANGED;
            // A key that matches no case yields FLAG_FULLSCREEN.
            default:
                return WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
    }

    /**
     * Maps a string key to a Gravity value or a combination of two; an unknown key yields
     * top-left.
     */
    public static int getGravity(String gra) {
        switch(gra) {
            case "左":
                return Gravity.LEFT;
            case "上":
                return Gravity.TOP;
            case "右":
                return Gravity.RIGHT;
            case "下":
                return Gravity.BOTTOM;
            case "居中":
                return Gravity.CENTER;
            case "左上":
                return Gravity.LEFT | Gravity.TOP;
            case "左下":
                return Gravity.LEFT | Gravity.BOTTOM;
            case "左中":
                return Gravity.LEFT | Gravity.CENTER;
            case "右上":
                return Gravity.RIGHT | Gravity.TOP;
            case "右下":
                return Gravity.RIGHT | Gravity.BOTTOM;
            case "右中":
                return Gravity.RIGHT | Gravity.CENTER;
            case "上中":
                return Gravity.TOP | Gravity.CENTER;
            case "下中":
                return Gravity.BOTTOM | Gravity.CENTER;
            case "垂直居中":
                return Gravity.CENTER_VERTICAL;
            case "水平居中":
                return Gravity.CENTER_HORIZONTAL;
            default:
                return Gravity.LEFT | Gravity.TOP;
        }
    }

    /**
     * Maps a string key to a window type constant; an unknown key yields TYPE_TOAST.
     */
    public static int getType(String type) {
        switch(type) {
            case "应用":
                return WindowManager.LayoutParams.TYPE_APPLICATION;
            case "应用面板":
                return WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            case "应用初始":
                return WindowManager.LayoutParams.TYPE_APPLICATION_STARTING;
            case "应用切换":
                return WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
            case "应用弹窗":
                return WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            case "应用媒体":
                return WindowManager.LayoutParams.TYPE_APPLICATION_MEDIA;
            case "基层应用":
                return WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
            case "变化":
                return WindowManager.LayoutParams.TYPE_CHANGED;
            case "输入法":
                return WindowManager.LayoutParams.TYPE_INPUT_METHOD;
            case "输入法对话框":
                return WindowManager.LayoutParams.TYPE_INPUT_METHOD_DIALOG;
            case "锁屏对话框":
                return WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG;
            case "优先电话":
                return WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
            case "搜索栏":
                return WindowManager.LayoutParams.TYPE_SEARCH_BAR;
            case "状态栏":
                return WindowManager.LayoutParams.TYPE_STATUS_BAR;
            case "状态栏面板":
                return WindowManager.LayoutParams.TYPE_STATUS_BAR_PANEL;
            case "系统警告":
                return WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            case "系统对话框":
                return WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG;
            case "系统错误":
                return WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            case "系统覆盖":
                return WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
            case "电话":
                return WindowManager.LayoutParams.TYPE_PHONE;
            case "壁纸":
                return WindowManager.LayoutParams.TYPE_WALLPAPER;
            default:
                return WindowManager.LayoutParams.TYPE_TOAST;
        }
    }

    /**
     * Maps a string key to a soft-input state or adjust constant; an unknown key yields
     * SOFT_INPUT_ADJUST_UNSPECIFIED.
     */
    public static int getInput(String mode) {
        switch(mode) {
            case "未指定状态":
                return WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;
            case "总是隐藏状态":
                return WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
            case "总是显示状态":
                return WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
            case "隐藏状态":
                return WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            case "显示状态":
                return WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
            case "向前导航":
                return WindowManager.LayoutParams.SOFT_INPUT_IS_FORWARD_NAVIGATION;
            case "遮罩调整":
                return WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
            case "空白区域调整":
                return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
            case "控件变形调整":
                return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            case "禁用调整":
                return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
            case "未指定调整":
                return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED;
            default:
                return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED;
        }
    }

    /**
     * Called once per real dismissal, after the root has been removed, with the popup that was
     * dismissed.
     */
    public interface OnDismissListener {

        void onDismiss(JvPopup p);

    }

    /**
     * Receives the window's new top-left offsets when a move goes through setPosition(x, y), setX
     * or setY, drags included.
     */
    public interface OnPopupMovedListener {

        void onMove(int x, int y);

    }

}

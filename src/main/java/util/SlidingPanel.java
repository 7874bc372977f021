package util;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Bottom panel that slides its view up from the bottom edge by translationY: fully shown
 * (EXPANDED), showing only its top peek height (COLLAPSED) or out of sight (HIDDEN). State changes
 * are applied at once and then reported: OnSlide gets how far the panel is out of view (0 fully
 * shown .. 100 hidden), OnStateChanged gets the new state's ordinal (0 = expanded). When draggable,
 * the panel follows a vertical drag and settles expanded or collapsed on release.
 */
public class SlidingPanel {

    public enum PanelState { EXPANDED, COLLAPSED, HIDDEN }

    /** What setListener takes: an object may implement either nested interface or both. */
    public interface Listener {
        interface OnSlide extends Listener { void onSlide(float percent); }
        interface OnStateChanged extends Listener { void onStateChanged(int state); }
    }

    private final View view;
    private final Listener listener;
    private final int peekHeight;
    private PanelState state;

    @SuppressLint("ClickableViewAccessibility")
    private SlidingPanel(Builder b) {
        view = b.view;
        listener = b.listener;
        peekHeight = Math.round(b.peekHeight * view.getResources().getDisplayMetrics().density);
        // Re-applies the offset once the view has a height, since it is 0 before the first layout.
        view.addOnLayoutChangeListener((v, l, t, r, bottom, ol, ot, or, ob) -> {
            if (bottom - t != ob - ot) v.setTranslationY(offset(state));
        });
        if (b.draggable) view.setOnTouchListener(new View.OnTouchListener() {
            private float startY, startTranslation;
            @Override public boolean onTouch(View v, MotionEvent e) {
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    startY = e.getRawY();
                    startTranslation = v.getTranslationY();
                } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    float y = Math.max(0, Math.min(offset(PanelState.COLLAPSED), startTranslation + e.getRawY() - startY));
                    v.setTranslationY(y);
                    slide(y);
                } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                    setState(v.getTranslationY() < offset(PanelState.COLLAPSED) / 2 ? PanelState.EXPANDED : PanelState.COLLAPSED);
                }
                return true;
            }
        });
        setState(b.initialState);
    }

    public boolean isExpanded() { return state == PanelState.EXPANDED; }

    public void expand() { setState(PanelState.EXPANDED); }

    public void collapse() { setState(PanelState.COLLAPSED); }

    public void hide() { setState(PanelState.HIDDEN); }

    /** translationY that leaves the given state's part of the view in sight. */
    private float offset(PanelState s) {
        int h = view.getHeight();
        return s == PanelState.EXPANDED ? 0 : s == PanelState.COLLAPSED ? Math.max(0, h - peekHeight) : h;
    }

    private void setState(PanelState s) {
        state = s;
        view.setVisibility(s == PanelState.HIDDEN ? View.INVISIBLE : View.VISIBLE);
        view.setTranslationY(offset(s));
        // Before the first layout the height is 0, so the percent follows the state alone.
        if (view.getHeight() > 0) slide(offset(s));
        else if (listener instanceof Listener.OnSlide) ((Listener.OnSlide) listener).onSlide(s == PanelState.EXPANDED ? 0 : 100);
        if (listener instanceof Listener.OnStateChanged) ((Listener.OnStateChanged) listener).onStateChanged(s.ordinal());
    }

    private void slide(float translation) {
        if (listener instanceof Listener.OnSlide && view.getHeight() > 0)
            ((Listener.OnSlide) listener).onSlide(100f * translation / view.getHeight());
    }

    public static class Builder {
        private final View view;
        private Listener listener;
        private int peekHeight;
        private boolean draggable;
        private PanelState initialState = PanelState.HIDDEN;

        public Builder(View view) { this.view = view; }

        public Builder setListener(Listener listener) { this.listener = listener; return this; }

        /** Height in dp left in sight while collapsed. */
        public Builder setPeekHeight(int peekHeight) { this.peekHeight = peekHeight; return this; }

        public Builder setDraggable(boolean draggable) { this.draggable = draggable; return this; }

        public Builder setInitialState(PanelState state) { this.initialState = state; return this; }

        public SlidingPanel build() { return new SlidingPanel(this); }
    }
}

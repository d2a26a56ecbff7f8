/*
 * onTouchEvent hit-tests nodes and addNode records them, filling in a skipped middle node. On
 * finger up a copy goes to the CallBack. The returned state colours lines and nodes in onDraw.
 * Unless that state is normal it is held for one second before clear() resets the selection, the
 * used flags and the state. All geometry is recomputed from the view size, so the grid is a square
 * centred in the view.
 */
package com.cydevia.applock.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 pattern pad. Nodes are numbered 0-8 row by row; a drawing ends on finger up and goes to
 * the CallBack, whose answer picks the look: 0 normal (cleared), 1 correct, 2 error.
 */
public class PatternLockView extends View {
    /**
     * Values the CallBack returns; any other nonzero value is drawn like normal but is still held
     * for a second.
     */
    private static final int STATE_NORMAL = 0, STATE_CORRECT = 1, STATE_ERROR = 2;

    /**
     * A pattern as its node list and the digits joined, e.g. [0,4,8] gives "048"; nodes are single
     * digits, so the string is unambiguous and equality and hashing use it alone.
     */
    public static class Password {
        public List<Integer> list;
        public String string;

        public Password(List<Integer> list) {
            this.list = list;
            StringBuilder sb = new StringBuilder();
            for (Integer node : list) {
                sb.append(node);
            }
            this.string = sb.toString();
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Password && string.equals(((Password) o).string);
        }

        @Override
        public int hashCode() {
            return string.hashCode();
        }
    }

    public interface CallBack {
        int onFinish(Password password);
    }

    public interface OnNodeTouchListener {
        void onNodeTouched(int nodeId);
    }

    private final List<Integer> selected = new ArrayList<>();
    /**
     * Mirrors selected for constant-time membership checks; clear() resets both together.
     */
    private final boolean[] used = new boolean[9];
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lineColor = Color.WHITE, lineCorrectColor = Color.WHITE, lineErrorColor = Color.RED;
    private Drawable nodeCorrect, nodeError, nodeHighlight, node;
    private CallBack callBack;
    private OnNodeTouchListener onNodeTouchListener;
    private int state = STATE_NORMAL;
    private boolean drawing;
    private float touchX, touchY;
    /**
     * Posted after a nonzero result; clear() removes it first, so a stale post cannot wipe a newer
     * drawing.
     */
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clear();
        }
    };

    public PatternLockView(Context context) {
        super(context);
        init();
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PatternLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setOnNodeTouchListener(OnNodeTouchListener onNodeTouchListener) {
        this.onNodeTouchListener = onNodeTouchListener;
    }

    /**
     * Line colours are "#RRGGBB" or "#AARRGGBB"; the ints are drawable ids for the node in the
     * correct, error, drawn and idle states.
     */
    public void MyCustomDrawablea(Activity activity, String lineColor, String lineCorrectColor, String lineErrorColor,
                                  int nodeCorrectSrc, int nodeErrorSrc, int nodeHighlightSrc, int nodeSrc) {
        // Color.parseColor throws IllegalArgumentException on an unparsable string, leaving the
        // later fields unchanged.
        this.lineColor = Color.parseColor(lineColor);
        this.lineCorrectColor = Color.parseColor(lineCorrectColor);
        this.lineErrorColor = Color.parseColor(lineErrorColor);
        nodeCorrect = ContextCompat.getDrawable(activity, nodeCorrectSrc);
        nodeError = ContextCompat.getDrawable(activity, nodeErrorSrc);
        nodeHighlight = ContextCompat.getDrawable(activity, nodeHighlightSrc);
        node = ContextCompat.getDrawable(activity, nodeSrc);
        invalidate();
    }

    private float cell() {
        // Side of one cell: the smaller dimension over three, e.g. 300 for a 900x1200 view.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int n) {
        // In a 900x1200 view node 4 sits at x = 0 + 300 * 1.5 = 450; the first term centres the
        // square grid horizontally.
        return (getWidth() - cell() * 3) / 2 + cell() * (n % 3 + 0.5f);
    }

    private float centerY(int n) {
        // Same for y: the margin is (1200 - 900) / 2 = 150, so node 4 is at 150 + 450 = 600.
        return (getHeight() - cell() * 3) / 2 + cell() * (n / 3 + 0.5f);
    }

    private int nodeAt(float x, float y) {
        // The hit radius is 0.35 of a cell, a little larger than the drawn radius of 0.3; a point
        // outside every node gives -1.
        float radius = cell() * 0.35f;
        for (int n = 0; n < 9; n++) {
            float dx = x - centerX(n), dy = y - centerY(n);
            if (dx * dx + dy * dy <= radius * radius) {
                return n;
            }
        }
        return -1;
    }

    private void addNode(int n) {
        if (!selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            // Sums of the two nodes' rows and columns; when both are even a node lies exactly
            // between them, at (row/2, col/2). E.g. 0 to 8 gives 2 and 2, so node 4 comes first; 0
            // to 1 gives an odd column sum and nothing.
            int row = last / 3 + n / 3, col = last % 3 + n % 3;
            // A middle node already in use is jumped over, not repeated; the recursive call cannot
            // recurse again because the middle is adjacent to last.
            if (row % 2 == 0 && col % 2 == 0 && !used[row / 2 * 3 + col / 2]) {
                addNode(row / 2 * 3 + col / 2);
            }
        }
        used[n] = true;
        selected.add(n);
        // The listener hears every node, with a filled-in middle before the node actually touched.
        if (onNodeTouchListener != null) {
            onNodeTouchListener.onNodeTouched(n);
        }
    }

    private void clear() {
        // Also cancels a pending delayed clear, including when the runnable itself runs this.
        removeCallbacks(clearRunnable);
        selected.clear();
        for (int i = 0; i < 9; i++) {
            used[i] = false;
        }
        state = STATE_NORMAL;
        drawing = false;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch wipes any held result at once.
                clear();
                drawing = true;
            // ACTION_DOWN falls through to here on purpose, so the node under the first touch is
            // taken immediately.
            case MotionEvent.ACTION_MOVE:
                int n = nodeAt(touchX, touchY);
                // drawing is false after finger up, so stray moves add nothing until the next
                // down.
                if (drawing && n >= 0 && !used[n]) {
                    addNode(n);
                }
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                if (selected.isEmpty() || callBack == null) {
                    clear();
                    break;
                }
                // The callback gets a copy, so its list survives the clear() that follows.
                state = callBack.onFinish(new Password(new ArrayList<>(selected)));
                if (state == STATE_NORMAL) {
                    clear();
                } else {
                    // Keeps the coloured result on screen for 1000 ms; a new touch in the meantime
                    // clears it early.
                    postDelayed(clearRunnable, 1000);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clear();
                break;
        }
        invalidate();
        // Consuming every event, including down, keeps the move and up events coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cell();
        linePaint.setColor(state == STATE_CORRECT ? lineCorrectColor : state == STATE_ERROR ? lineErrorColor : lineColor);
        // The stroke is 6% of a cell, 18 px when a cell is 300.
        linePaint.setStrokeWidth(cell * 0.06f);
        for (int i = 1; i < selected.size(); i++) {
            canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)), centerX(selected.get(i)), centerY(selected.get(i)), linePaint);
        }
        if (drawing && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            // The segment that follows the finger from the last node, drawn only while a drawing
            // is under way.
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
        float r = cell * 0.3f;
        for (int n = 0; n < 9; n++) {
            // Unused nodes get the idle drawable; used ones follow the current state.
            Drawable d = !used[n] ? node : state == STATE_CORRECT ? nodeCorrect : state == STATE_ERROR ? nodeError : nodeHighlight;
            if (d != null) {
                d.setBounds((int) (centerX(n) - r), (int) (centerY(n) - r), (int) (centerX(n) + r), (int) (centerY(n) + r));
                d.draw(canvas);
            } else {
                // Without drawables, i.e. before MyCustomDrawablea, nodes are dots of radius 0.15
                // cell, grey or in the line colour set above.
                nodePaint.setColor(used[n] ? linePaint.getColor() : Color.GRAY);
                canvas.drawCircle(centerX(n), centerY(n), r / 2, nodePaint);
            }
        }
    }
}

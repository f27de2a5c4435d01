/*
 * Tests the sticker view, the text sticker, the text input dialog and the sticker list adapter,
 * each on a bare Activity. calls records listener callbacks in the order they arrive. JUnit builds
 * a fresh test instance for each test, so the list starts empty every time. inParent lays a view
 * out at 300 x 300, and drawn renders it to a bitmap of that size.
 */
package com.galsarel.Wildanimalphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsarel.Wildanimalphotoeditor.adapters.sts_ofline1;
import com.galsarel.Wildanimalphotoeditor.fragments.BubbleInputDialog4;
import com.galsarel.Wildanimalphotoeditor.model.newMovie1;
import com.galsarel.Wildanimalphotoeditor.utils.Const;
import com.galsarel.Wildanimalphotoeditor.view.StickerTextView3;
import com.galsarel.Wildanimalphotoeditor.view.StickerView1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickersTextTest extends AppTest {
    /**
     * The listener and callback lambdas below add strings here, and the tests compare the whole
     * list in order.
     */
    private final List<String> calls = new ArrayList<>();

    /** Shows the view filling a 300 x 300 parent. */
    private static <V extends View> V inParent(V view) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        // The parent is sized 300 x 300, so the child fills exactly that area.
        activity.setContentView(parent, new FrameLayout.LayoutParams(300, 300));
        parent.addView(view, new FrameLayout.LayoutParams(300, 300));
        // Pending work runs, so the view is laid out before it is touched or drawn.
        idle();
        return view;
    }

    private static Bitmap drawn(View view) {
        // The bitmap starts transparent, so pixels the view does not draw read as 0.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A 60 x 60 red sticker, in the middle of its parent: 120 to 180 each way. */
    private StickerView1 sticker() {
        Bitmap red = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // The Activity is only built, not set up. It serves just as the view's context.
        StickerView1 sticker = new StickerView1(Robolectric.buildActivity(Activity.class).get());
        sticker.setBitmap(red);
        // Each callback records its own name, so the tests can tell which control was hit.
        sticker.setOperationListener(new StickerView1.OperationListener() {
            public void onDeleteClick() {
                calls.add("delete");
            }

            public void onEdit(StickerView1 stickerView) {
                calls.add("edit");
            }

            public void onTop(StickerView1 stickerView) {
                calls.add("top");
            }
        });
        return inParent(sticker);
    }

    @Test
    public void stickerMovesWithADrag() {
        StickerView1 sticker = sticker();
        // The drag moves by (50, 30). The sticker's 120 to 180 square moves to x 170 to 230 and y
        // 150 to 210.
        drag(sticker, 150, 150, 200, 180);
        Bitmap after = drawn(sticker);
        // (225, 205) is now inside the red square, and (125, 125), its old top-left corner, is
        // empty.
        assertEquals(Color.RED, after.getPixel(225, 205));
        assertEquals(0, after.getPixel(125, 125));
        // off the sticker a touch is not its own
        assertFalse(sticker.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 20, 20, 0)));
    }

    @Test
    public void stickerControlsCallTheListener() {
        StickerView1 sticker = sticker();
        // A tap in the middle reports edit.
        drag(sticker, 150, 150);
        assertEquals(Arrays.asList("edit"), calls);
        // In edit mode, taps at the top-left corner (120, 120) and the top-right corner (180, 120)
        // reach delete and top, in that order.
        sticker.setInEdit(true);
        drag(sticker, 120, 120);
        drag(sticker, 180, 120);
        assertEquals(Arrays.asList("edit", "delete", "top"), calls);
    }

    @Test
    public void textStickerDrawsItsTextInItsColour() {
        StickerTextView3 text = new StickerTextView3(Robolectric.buildActivity(Activity.class).get());
        text.setText("Wild");
        text.setColor(Color.GREEN);
        int green = 0;
        Bitmap bitmap = drawn(inParent(text));
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // Only pixels that exactly match the green are counted. More than 100 shows the
                // text was drawn in that colour.
                green += bitmap.getPixel(x, y) == Color.GREEN ? 1 : 0;
            }
        }
        assertTrue(green > 100);
    }

    @Test
    public void textDialogHandsOnTheTypedText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // text_select is set before the dialog and must be cleared by the done button.
        Const.text_select = true;
        BubbleInputDialog4 dialog = new BubbleInputDialog4(activity);
        StickerTextView3 text = new StickerTextView3(activity);
        dialog.setBubbleTextView(text);
        // The record joins the typed text with whether the same text view came back, so "Liontrue"
        // proves both.
        dialog.setCompleteCallBack((view, typed) -> calls.add(typed + (view == text)));
        dialog.show();
        ((EditText) dialog.findViewById(R.id.text)).setText("Lion");
        dialog.findViewById(R.id.done).performClick();
        idle();
        assertEquals(Arrays.asList("Liontrue"), calls);
        // The static getText holds the last text entered.
        assertEquals("Lion", BubbleInputDialog4.getText());
        assertFalse(dialog.isShowing());
        assertFalse(Const.text_select);
    }

    @Test
    public void stickerListHandsOnTheTappedDrawable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> items = new ArrayList<>();
        for (int id : new int[]{R.drawable.s1, R.drawable.s2, R.drawable.s3}) {
            // Each item gets its list index, an empty string and the drawable id twice.
            items.add(new newMovie1(items.size(), "", id, id));
        }
        sts_ofline1 adapter = new sts_ofline1(activity, items, new ArrayList<>());
        adapter.setOnItemClickListener((v, id, pos) -> calls.add(id + "@" + pos));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        idle();
        // Tapping position 1 must report the drawable s2 with position 1.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Arrays.asList(R.drawable.s2 + "@1"), calls);
    }
}

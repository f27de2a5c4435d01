package com.galsarel.Wildanimalphotoeditor.view;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A text sticker's behaviour: a tap asks for its text again, the edit control makes it the one
 * edited, and delete takes it off the canvas.
 */
public abstract class StickerViewText3 extends StickerBase {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerViewText3 textView);

        void onClick(StickerViewText3 textView);

        void onTop(StickerViewText3 textView);
    }

    private OperationListener operationListener;

    StickerViewText3(Context context) {
        super(context);
    }

    /**
     * Must be set before any control or tap, as each calls it without a check.
     */
    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected boolean hasEditControl() {
        // Text stickers show the edit control at the bottom-left corner.
        return true;
    }

    @Override
    protected void onDeleteControl() {
        // The listener hears of the delete before the view leaves its parent, which must be a
        // ViewGroup.
        operationListener.onDeleteClick();
        ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    protected void onTopControl() {
        operationListener.onTop(this);
    }

    @Override
    protected void onEditControl() {
        operationListener.onEdit(this);
    }

    @Override
    protected void onTap() {
        operationListener.onClick(this);
    }
}

package com.galsarel.Wildanimalphotoeditor.sticker.event;

import com.galsarel.Wildanimalphotoeditor.sticker.StickerIconEvent;

/** Removes the sticker. */
public class DeleteIconEvent implements StickerIconEvent {
}

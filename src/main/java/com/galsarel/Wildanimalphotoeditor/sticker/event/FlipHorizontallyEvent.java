package com.galsarel.Wildanimalphotoeditor.sticker.event;

import com.galsarel.Wildanimalphotoeditor.sticker.StickerIconEvent;

/** Mirrors the sticker. */
public class FlipHorizontallyEvent implements StickerIconEvent {
}

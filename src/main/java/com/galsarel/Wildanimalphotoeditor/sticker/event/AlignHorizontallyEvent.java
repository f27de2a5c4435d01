package com.galsarel.Wildanimalphotoeditor.sticker.event;

import com.galsarel.Wildanimalphotoeditor.sticker.StickerIconEvent;

/** Centres the sticker horizontally. */
public class AlignHorizontallyEvent implements StickerIconEvent {
}

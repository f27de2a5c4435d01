package com.galsarel.Wildanimalphotoeditor.sticker.event;

import com.galsarel.Wildanimalphotoeditor.sticker.StickerIconEvent;

/** Scales and rotates the sticker as the control is dragged. */
public class ZoomIconEvent implements StickerIconEvent {
}

package com.galsarel.Wildanimalphotoeditor.sticker;

/** What a sticker's corner control does when touched. */
public interface StickerIconEvent {
}

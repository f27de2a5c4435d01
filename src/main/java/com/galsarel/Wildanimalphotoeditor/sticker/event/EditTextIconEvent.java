package com.galsarel.Wildanimalphotoeditor.sticker.event;

import com.galsarel.Wildanimalphotoeditor.sticker.StickerIconEvent;

/** Opens a text sticker's text for editing. */
public class EditTextIconEvent implements StickerIconEvent {
}

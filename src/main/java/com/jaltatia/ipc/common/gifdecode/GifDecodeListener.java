package com.jaltatia.ipc.common.gifdecode;

import com.jaltatia.ipc.bean.GifDecodeBean;

/** Told, on the decoding thread, when a cover has been decoded. */
public interface GifDecodeListener {
    void onGifDecoded(GifDecodeBean gifDecodeBean);
}

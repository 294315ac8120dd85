package com.valmelor.globalsdk.plugin.center.luban;

import java.io.File;

/**
 * onStart runs before compression; afterwards either onSuccess or onError is called.
 */
public interface OnCompressListener {
    /**
     * 压缩开始前被调用
     */
    void onStart();

    /**
     * 压缩成功后被调用。返回压缩后的图片文件
     *
     * @param file 压缩后的图片
     */
    void onSuccess(File file);

    /**
     * 当压缩过程中出现错误时被调用。
     *
     * @param e 压缩时的异常
     */
    void onError(Throwable e);
}

package com.valmelor.globalsdk.plugin.center.luban;

/**
 * Returns the name to use for the compressed file derived from the source path.
 */
public interface OnRenameListener {
    /**
     * 重命名一个图片文件
     *
     * @param filePath 源文件路径
     */
    String rename(String filePath);
}

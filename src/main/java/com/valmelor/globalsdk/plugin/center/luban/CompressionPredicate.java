package com.valmelor.globalsdk.plugin.center.luban;

/**
 * 压缩条件。判断是否继续压缩
 */
public interface CompressionPredicate {
    /**
     * 判断所提供的文件路径是否可以压缩
     *
     * @param path 文件路径
     * @return 是否需要继续压缩
     */
    boolean apply(String path);
}

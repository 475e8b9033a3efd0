package com.neusoft.snap.adapter;

/**
 * 空的占位符类
 */
class EmptyPlaceholder2 {
}

package com.example.item;

/**
 * The type of Constant.itemAbout; nothing reads or writes its contents.
 */
public class ItemAbout {

}

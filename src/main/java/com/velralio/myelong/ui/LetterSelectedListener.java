/*
 * Maps a selected letter to the list position where it first appears.
 */
package com.velralio.myelong.ui;

/**
 * @Description: 获取当前字母第一次出现的位置接口
 */
interface LetterSelectedListener {
    int getPositionForSection(String currentSelectedLetter);
}

package com.velralio.myelong.ui.swipelistview.swipemenu.bean;

/**
 * The menu a swiped row reveals, as SwipeMenuCreator fills it and the menu listeners report it.
 * Nothing in the module builds such a menu, so it carries no items yet.
 */
public class SwipeMenu {
}

package com.velralio.myelong.dialogutil;

/**
 * The module's name for the host's dialog contract; PluginBaseActivity.getLoadingDialog returns
 * it.
 */
public interface ICustomDialog extends com.velralio.infrastructure.concurrent.ICustomDialog {
}

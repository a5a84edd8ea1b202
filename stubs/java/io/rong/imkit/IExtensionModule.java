/*
 * Stand-in for an extension module of the RongCloud IM SDK's chat input, which no registry here
 * serves: gives the plugin entries shown for a kind of conversation.
 */
package io.rong.imkit;

import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public interface IExtensionModule {
    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);
}

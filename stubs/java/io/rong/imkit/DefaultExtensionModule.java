/*
 * Stand-in for the default extension module of the RongCloud IM SDK, which no registry here serves.
 * Its plugins are the audio and video call entries (which open nothing in this stand-in).
 */
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class DefaultExtensionModule implements IExtensionModule {
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> plugins = new ArrayList<>();
        plugins.add(new AudioPlugin());
        plugins.add(new VideoPlugin());
        return plugins;
    }
}

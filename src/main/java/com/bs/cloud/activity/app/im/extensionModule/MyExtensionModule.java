/*
 * Builds the chat input plugin list from the default list for the conversation type, then removes
 * the audio and video call plugins and keeps every other default plugin.
 */
package com.bs.cloud.activity.app.im.extensionModule;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.Iterator;
import java.util.List;

/**
 * 聊天界面底部扩展模块
 */

public class MyExtensionModule extends DefaultExtensionModule {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = super.getPluginModules(conversationType);
        // Removal goes through the iterator so the list can change while it is walked, since
        // calling list.remove inside a for-each would throw ConcurrentModificationException.
        Iterator<IPluginModule> iterator = pluginModules.iterator();
        while (iterator.hasNext()){
            IPluginModule next = iterator.next();
            if (next instanceof AudioPlugin || next instanceof VideoPlugin){
                //移除视频通话插件和语音通话插件
                iterator.remove();
            }
        }
        return pluginModules;
    }

}

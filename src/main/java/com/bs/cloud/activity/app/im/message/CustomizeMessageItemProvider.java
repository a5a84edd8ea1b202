/*
 * Renders CustomizeMessage items in the chat as a fixed 结束提醒 prompt with cancel and confirm
 * buttons, whose labels come from the message's cancelName and sureName. The list summary is
 * always 确认是否完成咨询. newView inflates the layout and stores a PhoneHolder in the view tag, and
 * bindView and onItemClick read that tag back, so both depend on views built by newView.
 */
package com.bs.cloud.activity.app.im.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bs.cloud.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 自定义样式
 */
@ProviderTag(messageContent = CustomizeMessage.class)
public class CustomizeMessageItemProvider extends IContainerItemProvider.MessageProvider<CustomizeMessage> {
    /**
     * Set by the latest newView call and used by the button listeners to show toasts; null until a
     * view has been created.
     */
    private Context context;

    @Override
    public View newView(Context context, ViewGroup parent) {
        this.context = context;
        // Inflated with a null parent, so the root layout params of the item layout are not
        // applied against the list.
        View view = LayoutInflater.from(context).inflate(R.layout.item_customize_message, null);
        PhoneHolder holder = new PhoneHolder();
        holder.tv_content = (TextView) view.findViewById(R.id.textView_content);
        holder.tv_cancel = (TextView) view.findViewById(R.id.textView_cancel);
        holder.tv_sure = (TextView) view.findViewById(R.id.textView_confirm);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, CustomizeMessage content, UIMessage message) {
        PhoneHolder holder = (PhoneHolder) v.getTag();
        //消息体内容
        holder.tv_content.setText("结束提醒");
        holder.tv_cancel.setText(content.getCancelName());
        holder.tv_sure.setText(content.getSureName());
        // Listeners are attached on every bind so a recycled view gets handlers for the message it
        // now shows.
        onItemClick(v, position, content, message);
    }

    @Override
    public Spannable getContentSummary(CustomizeMessage data) {
        return new SpannableString("确认是否完成咨询");
    }

    /**
     * The cancel and confirm listeners are attached when the item is bound and again when it is
     * clicked. Each call replaces the listeners set by the previous one.
     */
    @Override
    public void onItemClick(View view, int position, CustomizeMessage content, UIMessage message) {
        PhoneHolder holder = (PhoneHolder) view.getTag();
        holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "取消", Toast.LENGTH_LONG).show();
            }
        });
        holder.tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "确定", Toast.LENGTH_LONG).show();
            }
        });


    }

    class PhoneHolder{
        TextView tv_content;
        TextView tv_cancel;
        TextView tv_sure;
    }
}

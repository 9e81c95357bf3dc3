package com.velralio.myelong.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.velralio.myelong.utils.MyElongUtils;

import java.util.Vector;

/**
 * 标签的序号是==Interger. <br>
 * TabView即相当于单项选择器RadioGroup, 这里用<code>TableLayout</code>实现.<br>
 * 保存每个选择项的单项选择器RadioButton 或者 CheckedTextView.<br>
 * 每当选择一项时, 即更改其余几项的显示样式, 记录当前焦点项的序号.
 */
public class TabView extends TableLayout implements View.OnClickListener
{
    /**
     * 标签容器.
     */
    private TableRow  m_container;

    /**
     * 标签项序号: View.getTag(序号). <br>
     */
    private Vector<View> m_items;

    /**
     * 当前焦点项的序号: Interger. <br>
     */
    private int       m_focusedItem = -1;

    /**
     * 最后焦点项的序号: Interger. <br>
     */
    private int       m_lastFocusedItem = -1;

    /**
     * 标签项布局. <br>
     */
    private int       m_itemLayout;

    /**
     * 标签项的内容是文本的View布局Id. <br>
     */
    private int       m_textId;

    /**
     * 标签项的内容是图像的View布局Id. <br>
     */
    private int       m_imageId;

    /**
     * 是否具有布局模板
     */
    private int m_layoutHeader, m_layoutBody, m_layoutFooter;

    /**
     * 标签焦点改变监听器.
     */
    public interface OnTabFocusChangedListener
    {
        /**
         * 标签焦点改变时回调, 即从标签项1切换到标签项2.
         *
         * @param tabView 标签句柄
         * @param itemView 标签项句柄
         * @param newFocus 新焦点的序号
         * @param oldFocus 老焦点的序号
         */
        void onTabFoucsChanged(TabView tabView, View itemView, int newFocus, int oldFocus);
    }

    /**
     * 标签点击监听器.
     */
    public interface OnTabItemClickListener
    {
        /**
         * 点击当前已选中的标签时回调.
         *
         * @param tabView 标签句柄
         * @param itemView 标签项句柄
         * @param focusIndex 标签项的序号
         */
        void onTabItemClicked(TabView tabView, View itemView,int focusIndex);
    }

    /**
     * 焦点改变监听器的句柄.
     */
    private OnTabFocusChangedListener m_tabFocusChangedlistener;

    /**
     * 点击事件监听器的句柄.
     */
    private OnTabItemClickListener m_tabItemClickedListener;

    /**
     * 绑定的视图.
     */
    private ViewAnimator m_bindingView;

    /**
     * 构造函数.
     *
     * @param context 上下文
     * @param attrs 属性
     */
    public TabView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // All tabs live in this single row; m_items mirrors its children for setEnabled and
        // getViewByPosition.
        m_container = new TableRow(context);
        addView(m_container);
        m_items = new Vector<View>();
    }

    /**
     * 构造函数.
     *
     * @param context 上下文
     * @param attrs 属性
     * @param itemLayout 标签项的布局
     * @param textId 标签项的内容为文本的View布局Id
     * @param imageId 标签项的内容为图像的View布局Id
     */
    public TabView(Context context, AttributeSet attrs, int itemLayout, int textId, int imageId)
    {
        // Runs the two-argument constructor first, so the row and m_items exist before the layout
        // ids are stored.
        this(context, attrs);
        m_itemLayout = itemLayout;
        m_textId = textId;
        m_imageId = imageId;
    }

    /**
     * 构造函数.
     *
     * @param context 上下文
     * @param attrs 属性
     * @param itemLayout 标签项的布局
     * @param textId 标签项的内容为文本的View布局Id
     */
    public TabView(Context context, AttributeSet attrs, int itemLayout, int textId)
    {
        // An image id of 0 makes addItem(int, int) leave the icon unset.
        this(context, attrs, itemLayout, textId, 0);
    }

    /**
     * @param itemLayout 标签项的布局
     * @param textId 标签项的内容为文本的View布局Id
     * @param imageId 标签项的内容为图像的View布局Id
     */
    public void setView(int itemLayout,int textId,int imageId)
    {
        m_itemLayout=itemLayout;
        m_textId=textId;
        m_imageId=imageId;
    }

    /**
     * 创建标签项.
     * 创建得到的标签项保存在数组中.
     *
     * @param viewId 布局
     * @param num 数量
     */
    public void fillViews(final int viewId, final int num)
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (int i = 0; i < num; ++i)
        {
            // Inflated without a parent, so the root's layout_* attributes are not applied;
            // addItem attaches and tags each view.
            addItem(inflater.inflate(viewId, null));
        }
    }

    /**
     * 清除容器内的标签项.
     */
    public void removeViews()
    {
        // The row, m_items, m_focusedItem and m_lastFocusedItem are all reset, and tags of later
        // items restart from 0.
        m_container.removeAllViews();
        m_items.clear();
        m_focusedItem = -1;
        m_lastFocusedItem = -1;
    }

    public void setViewLayouts(int layoutHeader, int layoutBody, int layoutFooter)
    {
        m_layoutHeader = layoutHeader;
        m_layoutBody = layoutBody;
        m_layoutFooter = layoutFooter;
    }

    public View getViewByPosition(int position)
    {
        // m_items is set in every constructor; a position outside 0..size-1 throws
        // ArrayIndexOutOfBoundsException.
        return m_items != null ? m_items.get(position) : null;
    }

    /**
     * 添加子项.
     * 标签项的序号为容器内标签的个数.
     *
     * @param view 子项句柄
     */
    public void addItem(View view)
    {
        // The tag is the child count before adding, i.e. the item's position: the third item gets
        // tag 2. onClick reads it as the focus index and the bound ViewAnimator uses it as child
        // index, so it must be set before addView.
        view.setTag(m_container.getChildCount());
        m_container.addView(view);
        view.setOnClickListener(this);
        // The other addItem overloads also add to m_items after calling this; the check keeps each
        // view listed once.
        if (!m_items.contains(view))
        {
            m_items.add(view);
        }
    }

    /**
     * 添加文本标签项.
     *
     * @param text str
     * @return View
     */
    public View addItem(String text)
    {
        View base = null;
        if (m_itemLayout != 0)
        {
            // Inflated against the row without attaching, so the row's layout parameters apply;
            // addItem(View) does the attaching and tagging. With m_itemLayout 0 nothing is added
            // and null is returned.
            base = LayoutInflater.from(getContext()).inflate(m_itemLayout, m_container, false);
            addItem(base);
            // With no text id, the root gets the text only if it is a TextView; otherwise the text
            // is dropped.
            if (m_textId != 0)
            {
                ((TextView)base.findViewById(m_textId)).setText(text);
            }
            else if (base instanceof TextView)
            {
                ((TextView)base).setText(text);
            }

            if (!m_items.contains(base))
            {
                m_items.add(base);
            }
        }
        return base;
    }

    /**
     * 添加文本标签项.
     *
     * @param strId 文本资源ID
     * @return View
     */
    public View addItem(int strId)
    {
        return addItem(getContext().getString(strId));
    }

    /**
     * 添加标签项. Tab的文本由用户制定.<br>
     * 标签内包含图片图像.
     *
     * @param strId 文本资源ID
     * @param iconId 图标资源ID
     * @return View
     */
    public View addItem(int strId, int iconId)
    {
        View base = addItem(strId);
        if (base != null && m_imageId != 0)
        {
            ((ImageView)base.findViewById(m_imageId)).setImageResource(iconId);
        }

        if (base != null && !m_items.contains(base))
        {
            m_items.add(base);
        }
        return base;
    }

    public void addItems(int[] strIds)
    {
        if (m_layoutHeader != 0)
        {
            // Header layout takes the first id, body the middle ones, footer the last: 4 ids give
            // header, body, body, footer; 1 id gives only a header. An empty array throws at index
            // 0.
            addItem(m_layoutHeader, 0, strIds[0]);
            for (int i = 1; i < strIds.length - 1; i++)
            {
                addItem(m_layoutBody, 0, strIds[i]);
            }
            if (strIds.length > 1)
            {
                addItem(m_layoutFooter, 0, strIds[strIds.length - 1]);
            }
        }
        else
        {
            // Without a header template every item uses m_itemLayout through addItem(int).
            for (int i = 0; i < strIds.length; i++)
            {
                addItem(strIds[i]);
            }
        }
    }

    public void addItems(int strId, int[] strIds, int icoId, int[] icoIds)
    {
        if (m_layoutHeader != 0)
        {
            // strId and icoId are view ids shared by all items; icoIds must be at least as long as
            // strIds.
            addItem(m_layoutHeader, strId, strIds[0], icoId, icoIds[0]);
            for (int i = 1; i < strIds.length - 1; i++)
            {
                addItem(m_layoutBody, strId, strIds[i], icoId, icoIds[i]);
            }
            if (strIds.length > 1)
            {
                addItem(m_layoutFooter, strId, strIds[strIds.length - 1], icoId, icoIds[strIds.length - 1]);
            }
        }
        else
        {
            for (int i = 0; i < strIds.length; i++)
            {
                addItem(m_itemLayout, strId, strIds[i], icoId, icoIds[i]);
            }
        }
    }

    /**
     * 添加文本标签项. Tab的文本由用户制定.
     *
     * @param layout 布局Id
     * @param strId 文本View的Id, 为0时使用布局根视图
     * @param strResId 文本字符串Id
     * @return View
     */
    public View addItem(int layout, int strId, int strResId)
    {
        View base = LayoutInflater.from(getContext()).inflate(layout, m_container, false);
        addItem(base);

        // With strId 0 the layout root must be a TextView, or the cast throws ClassCastException.
        TextView tv = strId == 0 ? (TextView) base : (TextView)base.findViewById(strId);
        tv.setText(strResId);

        if (!m_items.contains(base))
        {
            m_items.add(base);
        }
        return base;
    }

    /**
     * 添加标签项. Tab的文本由用户制定.<br>
     * 标签内包含图片图像.
     *
     * @param layout 布局Id
     * @param strId 文本View的Id, 为0时使用布局根视图
     * @param strResId 文本字符串Id
     * @param iconId 图标View的Id
     * @param iconResId 图标Id
     * @return View
     */
    public View addItem(int layout, int strId, int strResId, int iconId, int iconResId)
    {
        View base = LayoutInflater.from(getContext()).inflate(layout, m_container, false);
        addItem(base);

        TextView tv;
        // strResId 0 leaves the text as the layout defines it.
        if (strResId != 0)
        {
            tv = strId == 0 ? (TextView) base : (TextView)base.findViewById(strId);
            // A text id not found in the layout falls back to the root view.
            if (tv == null)
            {
                tv = (TextView) base;
            }
            tv.setText(strResId);
        }

        // Both the view id and the image resource must be non-zero for an icon to be set.
        if (iconId != 0 && iconResId != 0)
        {
            ((ImageView)base.findViewById(iconId)).setImageResource(iconResId);
        }

        if (!m_items.contains(base))
        {
            m_items.add(base);
        }
        return base;
    }

    /**
     * 设置Tab焦点改变的监听器.
     *
     * @param listener listener
     */
    public void setOnTabFocusChangedListener(OnTabFocusChangedListener listener)
    {
        m_tabFocusChangedlistener = listener;
    }

    /**
     * 设置Tab项点击事件的监听器.
     *
     * @param listener listener
     */
    public void setOnTabItemClickListener(OnTabItemClickListener listener)
    {
        m_tabItemClickedListener = listener;
    }

    /**
     * 绑定视图, 当标签项的焦点发生改变时, 会自动显示绑定视图的内容.
     *
     * @param bindingView 绑定视图
     */
    public void bindView(ViewAnimator bindingView)
    {
        m_bindingView = bindingView;
    }

    /**
     * 设定选中的子项, 标签焦点会自动切换到指定位置的项.
     *
     * @param focus 选中项的位置
     */
    public void setSelection(int focus)
    {
        // Goes through onClick, so the same listeners and binding run as for a tap; a disabled
        // TabView ignores it.
        onClick(m_container.getChildAt(focus));
    }

    /**
     * 获取当前的选择项.
     *
     * @return focus
     */
    public int getSelection()
    {
        return m_focusedItem;
    }

    /**
     * 获取最后一次选择项
     *
     * @return focus
     */
    public int getLastSelection()
    {
        return m_lastFocusedItem;
    }

    /**
     * 更改界面.
     *
     * @param newFocus newFocus
     */
    private void changeFocus(View newFocus)
    {
        int count = m_container.getChildCount();
        View itemView;
        for (int i = 0; i < count; ++i)
        {
            itemView = m_container.getChildAt(i);
            // Exactly the given view ends up selected; with a view not in the row, all are
            // deselected.
            itemView.setSelected(itemView == newFocus);
        }
    }

    @Override
    public void onClick(View view)
    {
        if (isEnabled())
        {
            // Selection visuals update even when the tag is not an Integer, though the indices
            // then stay unchanged.
            changeFocus(view);
            Object object = view.getTag();
            if (object != null && object instanceof Integer)
            {
                int newFocus = MyElongUtils.convertToInt(object, 0);
                // The first selection always counts as a change because m_focusedItem starts at
                // -1, so oldFocus is -1 then. Clicking the focused tab again only reaches the
                // item-click listener.
                if (m_focusedItem != newFocus)
                {
                    // Saved before overwriting, so the listener and back() get the previous index.
                    m_lastFocusedItem = m_focusedItem;
                    m_focusedItem = newFocus;
                    notifyTabFocusChanged(view, newFocus, m_lastFocusedItem);
                }
                else if (m_tabItemClickedListener != null)
                {
                    m_tabItemClickedListener.onTabItemClicked(this, view, newFocus);
                }
            }
        }
    }

    /**
     * Tab返回.
     */
    public void back()
    {
        // Reselecting the last item makes the current one the new last, so repeated back()
        // toggles: focus 2, last 0 becomes focus 0, last 2.
        if (m_lastFocusedItem != -1)
        {
            setSelection(m_lastFocusedItem);
        }
    }

    /**
     * 通知Tab焦点交换.
     *
     * @param itemView 当前选择的项
     * @param newFocus 新焦点
     * @param oldFocus 老焦点
     */
    private void notifyTabFocusChanged(View itemView, int newFocus, int oldFocus)
    {
        if (m_bindingView != null)
        {
            // The tab index is used directly as child index, so the animator's children must be in
            // tab order.
            m_bindingView.setDisplayedChild(newFocus);
        }

        if (m_tabFocusChangedlistener != null)
        {
            m_tabFocusChangedlistener.onTabFoucsChanged(this, itemView, newFocus, oldFocus);
        }
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        int size = m_items.size();
        View v;
        for (int i = 0; i < size; ++i)
        {
            v = m_items.get(i);
            v.setEnabled(enabled);
            // Removing the listener on disable adds to the isEnabled check in onClick; re-enabling
            // restores this view as listener.
            v.setOnClickListener(enabled ? this : null);
        }
    }
}

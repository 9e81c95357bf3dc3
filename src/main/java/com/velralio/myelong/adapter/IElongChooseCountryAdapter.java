/*
 * Shows a country list with a letter header above each group and answers jumps from a letter index
 * bar. The adapter keeps the caller's list instance rather than a copy. getView shows a header
 * whenever a row's pinyin first letter differs from the previous row's, and getPositionForSection
 * returns the first row whose pinyin starts with the chosen letter. Both assume the list is sorted
 * by pinyin, so that each letter forms one contiguous group.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.infrastructure.ui.LetterSelectedListener;
import com.velralio.myelong.entity.IElongCountryInfo;
import com.velralio.myelong.utils.StringUtils;

import java.util.List;

public class IElongChooseCountryAdapter extends BaseAdapter implements LetterSelectedListener {
    private Context mContext;
    private List<IElongCountryInfo> mCountryInfos;

    public IElongChooseCountryAdapter(Context context, List<IElongCountryInfo> countryInfos) {
        this.mContext = context;
        // Kept by reference: changes the caller makes to this list appear after
        // notifyDataSetChanged, and a null list makes getCount throw.
        this.mCountryInfos = countryInfos;
    }

    @Override
    public int getCount() {
        return mCountryInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mCountryInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IElongCountryInfo countryInfo = mCountryInfos.get(position);
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.ielong_choose_country_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tvSection = (TextView) convertView.findViewById(R.id.tv_section);
            viewHolder.tvCountryName = (TextView) convertView.findViewById(R.id.tv_country_name);
            convertView.setTag(viewHolder);
        }
        viewHolder.tvCountryName.setText(countryInfo.getCountryName());

        String fullSpellPinyin = countryInfo.getFullSpellPinyin();
        // The first row shows a header whenever its pinyin is non-empty.
        if (position == 0) {
            if (StringUtils.isEmpty(fullSpellPinyin)) {
                viewHolder.tvSection.setVisibility(View.GONE);
            } else {
                viewHolder.tvSection.setVisibility(View.VISIBLE);
                viewHolder.tvSection.setText(fullSpellPinyin.substring(0, 1).toUpperCase());
            }
        } else {
            String fullSpellPinyinFormer = ((IElongCountryInfo) getItem(position - 1)).getFullSpellPinyin();
            // Example: previous "faguo" and current "feilvbin" both start with "F", so the header
            // is hidden; previous "deguo" and current "faguo" differ, so "F" is shown.
            if (!StringUtils.isEmpty(fullSpellPinyinFormer) && !StringUtils.isEmpty(fullSpellPinyin)) {
                if (fullSpellPinyinFormer.substring(0, 1).toUpperCase().
                        equals(fullSpellPinyin.substring(0, 1).toUpperCase())) {
                    viewHolder.tvSection.setVisibility(View.GONE);
                } else {
                    viewHolder.tvSection.setVisibility(View.VISIBLE);
                    viewHolder.tvSection.setText(fullSpellPinyin.substring(0, 1).toUpperCase());
                }
            } else if (StringUtils.isEmpty(fullSpellPinyin)) {
                viewHolder.tvSection.setVisibility(View.GONE);
            } else {
                viewHolder.tvSection.setVisibility(View.VISIBLE);
                viewHolder.tvSection.setText(fullSpellPinyin.substring(0, 1).toUpperCase());
            }
        }

        return convertView;
    }

    @Override
    public int getPositionForSection(String section) {
        // Linear scan that returns the first match, or -1 when no row matches. Only the row's
        // letter is upper-cased, so the section must be passed as a single upper-case letter.
        for (int i = 0; i < mCountryInfos.size(); i++) {
            String sortStr = mCountryInfos.get(i).getFullSpellPinyin();
            if (sortStr != null && sortStr.length() >= 1) {
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (String.valueOf(firstChar).equals(section)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static class ViewHolder {
        public TextView tvSection;
        public TextView tvCountryName;
    }
}

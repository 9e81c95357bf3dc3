/*
 * Renders a list of comment tag groups: each group becomes one CommentFillinTagListItemViewHolder
 * row inside an inflated container. setData stores the list and calls notifyView, which rebuilds
 * every row from it. When there are more than three groups, a "more" icon appears and the fold
 * flag limits the rows to the first three. Tapping the icon flips the flag and rebuilds. The first
 * width any row reports is kept in mMeasureWidth and passed to the rows built in later rebuilds.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velralio.android.myelong.R;

import java.util.ArrayList;

public class CommentFillinTagListViewHolder extends LinearLayout
{

    public CommentFillinTagListViewHolder( Context context )
    {
        super( context );
        initView();
    }

    public CommentFillinTagListViewHolder( Context context, AttributeSet attrs )
    {
        super( context, attrs, 0 );
        initView();
    }

    public CommentFillinTagListViewHolder( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
        initView();
    }

    /**
     * Parent of the group rows; notifyView empties and refills it on every rebuild.
     */
    LinearLayout comment_fillin_tag_list_container;

    /**
     * Fold/unfold toggle; shown only when the list holds more than three groups.
     */
    ImageView comment_fillin_tag_list_item_more;

    private void initView()
    {
        LayoutInflater.from( getContext() ).inflate( R.layout.layout_comment_fillin_tag_list, this );
        comment_fillin_tag_list_container = (LinearLayout) findViewById( R.id.comment_fillin_tag_list_container );
        comment_fillin_tag_list_item_more = (ImageView) findViewById( R.id.comment_fillin_tag_list_item_more );
    }

    /**
     * Held by reference, and getData returns this same list, not a copy.
     */
    ArrayList<CommentTagListDataBingEntity> mList;

    public void setData( ArrayList<CommentTagListDataBingEntity> list )
    {
        this.mList = list;
        // Logs the group count, or "null", at error level under the tag "mytag".
        Log.e( "mytag", ( mList == null ? "null" : mList.size() + "" ) );
        notifyView();
    }

    public ArrayList<CommentTagListDataBingEntity> getData()
    {
        return mList;
    }

    /**
     * Width handed to each new row; it stays 0 until some row reports a width through its
     * callback, so rows built before that receive 0.
     */
    private int mMeasureWidth = 0;

    /**
     * Starts folded and is not reset by setData, so new data keeps the current fold state.
     */
    boolean isFolder = true;

    private void notifyView()
    {
        // Clearing first keeps a rebuild from stacking duplicate rows; for a null list only this
        // clearing happens and the icon keeps its previous visibility and arrow.
        comment_fillin_tag_list_container.removeAllViews();
        if ( mList != null )
        {
            int size = mList.size();
            if ( size <= 3 )
            {
                comment_fillin_tag_list_item_more.setVisibility( View.GONE );
            }
            else
            {
                comment_fillin_tag_list_item_more.setVisibility( View.VISIBLE );
            }

            // With 5 groups, folded shows rows 0 to 2 and unfolded shows all 5; with 3 or fewer,
            // every group is shown whatever the flag.
            if ( size > 3 && isFolder )
            {
                size = 3;
            }
            for ( int i = 0 ; i < size ; i++ )
            {
                CommentTagListDataBingEntity entity = mList.get( i );
                final CommentFillinTagListItemViewHolder viewHoder = new CommentFillinTagListItemViewHolder(
                        getContext() );
                viewHoder.setData( entity.text, entity.mList, mMeasureWidth );
                viewHoder.setmSubViewWidthCallback( new CommentFillinTagListItemViewHolder.SubViewWidthCallback()
                {

                    public void onMeasureWidth( int Width )
                    {
                        // Only the first report while the field is still 0 is kept; later reports
                        // are ignored.
                        if ( mMeasureWidth == 0 )
                        {
                            mMeasureWidth = Width;
                        }
                    }
                } );
                comment_fillin_tag_list_container.addView( viewHoder );
                viewHoder.setOnItemClickListener( new CommentFillinTagListItemViewHolder.OnItemClickListener()
                {
                    public void onItemClick( View v, int position )
                    {

                        // position indexes the row's own item list; the tapped item's selection is
                        // flipped and only that tag view is redrawn, without a full rebuild.
                        CommentFillinTagListItemViewHolder.CommentTagItemDataBingEntity mCommentTagItemDataBingEntity = viewHoder
                                .getData().get( position );
                        mCommentTagItemDataBingEntity.isSelected = !mCommentTagItemDataBingEntity.isSelected;
                        viewHoder.setTagViewData( mCommentTagItemDataBingEntity, v );
                    }
                } );
            }
            // Down arrow while folded, up arrow while unfolded; when the icon is hidden its image
            // is left unchanged.
            if ( isFolder && comment_fillin_tag_list_item_more.getVisibility() == View.VISIBLE )
            {
                comment_fillin_tag_list_item_more.setImageResource( R.drawable.global_down_arrow );
            }
            else if ( comment_fillin_tag_list_item_more.getVisibility() == View.VISIBLE )
            {
                comment_fillin_tag_list_item_more.setImageResource( R.drawable.global_up_arrow );
            }
            // The listener is replaced on each rebuild; a tap flips the fold state and rebuilds
            // every row from mList.
            comment_fillin_tag_list_item_more.setOnClickListener( new OnClickListener()
            {

                public void onClick( View v )
                {
                    isFolder = !isFolder;
                    notifyView();
                }
            } );
        }
    }

    /**
     * One group: its heading text and its tag items, both passed to one row.
     */
    public static class CommentTagListDataBingEntity

    {
        public String text;

        public ArrayList<CommentFillinTagListItemViewHolder.CommentTagItemDataBingEntity> mList;
    }
}

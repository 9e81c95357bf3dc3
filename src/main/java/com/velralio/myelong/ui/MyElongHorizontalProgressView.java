/*
 * A horizontal row of equal-width nodes, each with an icon, a label and left and right connector
 * lines. Every addNode call adds one node to both the child views and the nodes list, then
 * recomputes the type of every node. The first node hides its left line, the last hides its right
 * line, and a lone node hides both. clearAllNode empties the views and the list together so the
 * two stay in step.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;

import java.util.ArrayList;

/**
 * @describtion    自定义节点
 */
public class MyElongHorizontalProgressView extends LinearLayout {

    public static enum NodeTypeEnum {
        LEFT_NODE,
        NORMAL_NODE,
        RIGHT_NODE,
        ONLYONE_NODE,
    }

    /**
     * Holds the nodes in the same order as the child views; autoSetAllNodesType reads only this
     * list, so it must change together with addView and removeAllViews.
     */
    private ArrayList<NodeView> nodes;
    private Context context;

    public MyElongHorizontalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        nodes = new ArrayList<NodeView>();
    }

    public void addNode(int resid, String des, int leftLineColor, int rightLineColor) {
        NodeView n = new NodeView(context, resid, des, leftLineColor, rightLineColor);
        nodes.add(n);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Each node gets weight 1, so all nodes share the row width equally.
        params.weight = 1;
        n.setLayoutParams(params);
        this.addView(n);
        // Every type is recomputed because the previous last node stops being last. When a third
        // node is added, node 2 changes from RIGHT_NODE to NORMAL_NODE.
        autoSetAllNodesType(nodes);
    }

    public void clearAllNode() {
        this.removeAllViews();
        nodes.clear();
    }

    private void autoSetAllNodesType(ArrayList<NodeView> nodes) {
        int m = nodes.size();
        for (int i = 0; i < m; i++) {
            NodeView n = nodes.get(i);
            // The single-node case is checked first, so a lone node gets ONLYONE_NODE rather than
            // LEFT_NODE. With three nodes the result is LEFT_NODE, NORMAL_NODE, RIGHT_NODE.
            if (m == 1) {
                n.setNodeType(MyElongHorizontalProgressView.NodeTypeEnum.ONLYONE_NODE);
            }
            else if (i == 0) {
                n.setNodeType(MyElongHorizontalProgressView.NodeTypeEnum.LEFT_NODE);
            }
            else if (i == m - 1) {
                n.setNodeType(MyElongHorizontalProgressView.NodeTypeEnum.RIGHT_NODE);
            }
            else {
                n.setNodeType(MyElongHorizontalProgressView.NodeTypeEnum.NORMAL_NODE);
            }
        }
    }

    /**
     * An inner, non-static class: setNodeLineColor resolves colours through the outer view's
     * context.
     */
    class NodeView extends RelativeLayout {

        private ImageView node_img;
        private TextView node_tv;
        private View leftline, rightline;
        private Context c;

        public NodeView(Context context) {
            super(context);
            this.c = context;
            initView();
        }

        public NodeView(Context context, int resid, String s, int leftLineColor, int rightLineColor) {
            super(context);
            this.c = context;
            initView();
            this.setNodeImageView(resid);
            this.setNodeTextView(s);
            this.setNodeLineColor(leftLineColor, rightLineColor);
        }

        private void initView() {
            // Inflates straight into this RelativeLayout, so the ids looked up below are found
            // among its own children.
            LayoutInflater.from(c).inflate(R.layout.myelong_custom_horizontal_node_view, this);
            node_img = (ImageView) findViewById(R.id.horizontal_node_img);
            node_tv = (TextView) findViewById(R.id.node_tv);
            leftline = findViewById(R.id.leftline);
            rightline = findViewById(R.id.rightline);
        }

        public void setNodeLineColor(int leftLineColor, int rightLineColor){
            // The arguments are colour resource ids that are looked up through Resources, not ARGB
            // values; passing a raw colour int here makes the resource lookup fail.
            leftline.setBackgroundColor(MyElongHorizontalProgressView.this.context.getResources().getColor(leftLineColor));
            rightline.setBackgroundColor(MyElongHorizontalProgressView.this.context.getResources().getColor(rightLineColor));
        }

        public void setNodeImageView(int resid) {
            node_img.setImageResource(resid);
        }

        public void setNodeTextView(String s) {
            node_tv.setText(s);
        }

        /**
         * INVISIBLE hides a line but keeps its space in the layout, so the icon's position is the
         * same for every node type.
         */
        public void setNodeType(MyElongHorizontalProgressView.NodeTypeEnum nodeType) {
            switch (nodeType) {
                case LEFT_NODE:
                    leftline.setVisibility(View.INVISIBLE);
                    rightline.setVisibility(View.VISIBLE);
                    break;
                case ONLYONE_NODE:
                    leftline.setVisibility(View.INVISIBLE);
                    rightline.setVisibility(View.INVISIBLE);
                    break;
                case RIGHT_NODE:
                    leftline.setVisibility(View.VISIBLE);
                    rightline.setVisibility(View.INVISIBLE);
                    break;
                case NORMAL_NODE:
                    leftline.setVisibility(View.VISIBLE);
                    rightline.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }
}

/*
 * Builds a vertical timeline by stacking one inflated node row per addNode call. Each row has a
 * circle marker, connecting lines above and below it, and three text fields. After every addition,
 * every node is assigned a position type from its index, and the type sets which connecting lines
 * show. The first node, or a lone node, gets the big circle and highlight colour.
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
 * 纵向进度条
 * 
 */
public class MyElongVerticalProgressView extends LinearLayout {

	/**
	 * Kept in the same order as the child views; clearAllNode empties both so they stay in step.
	 */
	private ArrayList<MyElongVerticalNode> nodes;
	private Context context;

	public MyElongVerticalProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		nodes = new ArrayList<MyElongVerticalNode>();
	}

	/**
	 * New nodes are always appended, so index 0 stays the same node and never needs its highlight
	 * undone.
	 */
	public void addNode(String content, String time, String desc) {
		MyElongVerticalNode node = new MyElongVerticalNode(context, content,
				time, desc);
		nodes.add(node);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		node.setLayoutParams(params);
		addView(node);
		autoSetAllNodesType(nodes);
	}

	/**
	 * Positions are derived from index and count; e.g. three nodes give TOP, NORMAL, BOTTOM, and a
	 * single node gives ONLYONE.
	 */
	private void autoSetAllNodesType(ArrayList<MyElongVerticalNode> nodes) {
		int m = nodes.size();
		for (int i = 0; i < m; i++) {
			MyElongVerticalNode n = nodes.get(i);
			if (m == 1) {
				n.setNodeType(MyElongNodeTypeEnum.ONLYONE_NODE);
			} else if (i == 0) {
				n.setNodeType(MyElongNodeTypeEnum.TOP_NODE);
			} else if (i == m - 1) {
				n.setNodeType(MyElongNodeTypeEnum.BOTTOM_NODE);
			} else {
				n.setNodeType(MyElongNodeTypeEnum.NORMAL_NODE);
			}
		}
	}

	public void clearAllNode() {
		this.removeAllViews();
		this.nodes.clear();
	}

	/**
	 * One timeline row, inflated into this RelativeLayout and styled by setNodeType.
	 */
	class MyElongVerticalNode extends RelativeLayout {

		private Context nodeContext;

		private ImageView nodeImage;
		private TextView nodeContent;
		private TextView nodeTime;
		private TextView nodeDesc;
		private View topLine;
		private View bottomLine;

		public MyElongVerticalNode(Context context) {
			super(context);
			nodeContext = context;
			initView();
		}

		public MyElongVerticalNode(Context context, String content,
				String time, String desc) {
			super(context);
			nodeContext = context;
			initView();
			setContent(content);
			setTime(time);
			setDesc(desc);
		}

		/**
		 * Applies the default look of a small circle and visible lines, which NORMAL and BOTTOM
		 * keep apart from line visibility.
		 */
		public void initView() {
			LayoutInflater.from(nodeContext).inflate(
					R.layout.myelong_custom_vertical_node_view, this);
			nodeImage = (ImageView) findViewById(R.id.node_img);
			nodeContent = (TextView) findViewById(R.id.node_content);
			nodeTime = (TextView) findViewById(R.id.node_time);
			nodeDesc = (TextView) findViewById(R.id.node_desc);
			topLine = findViewById(R.id.topline);
			bottomLine = findViewById(R.id.bottomline);

			nodeImage.setImageResource(R.drawable.flow_small_blue_circle);
			topLine.setBackgroundResource(R.drawable.flow_small_blue_line);
			bottomLine.setBackgroundResource(R.drawable.flow_small_blue_line);
		}

		/**
		 * TOP and ONLYONE hide the upper line and switch to the big circle and highlight colour
		 * for all three texts.
		 */
		public void setNodeType(MyElongNodeTypeEnum nodeType) {
			switch (nodeType) {
			case TOP_NODE:
				topLine.setVisibility(View.INVISIBLE);
				bottomLine.setVisibility(View.VISIBLE);
				nodeImage.setImageResource(R.drawable.flow_big_blue_circle);
				nodeContent.setTextColor(nodeContext.getResources().getColor(
						R.color.myelong_flow_now_blue_color));
				nodeTime.setTextColor(nodeContext.getResources().getColor(
						R.color.myelong_flow_now_blue_color));
				nodeDesc.setTextColor(nodeContext.getResources().getColor(
						R.color.myelong_flow_now_blue_color));

				break;
			case NORMAL_NODE:
				topLine.setVisibility(View.VISIBLE);
				bottomLine.setVisibility(View.VISIBLE);
				break;
			case BOTTOM_NODE:
				topLine.setVisibility(View.VISIBLE);
				bottomLine.setVisibility(View.INVISIBLE);
				break;
			case ONLYONE_NODE:
				topLine.setVisibility(View.INVISIBLE);
				bottomLine.setVisibility(View.INVISIBLE);
				nodeImage.setImageResource(R.drawable.flow_big_blue_circle);
				nodeContent.setTextColor(nodeContext.getResources().getColor(
						R.color.myelong_flow_now_blue_color));
				nodeTime.setTextColor(nodeContext.getResources().getColor(
						R.color.myelong_flow_now_blue_color));
				nodeDesc.setTextColor(nodeContext.getResources().getColor(
						R.color.myelong_flow_now_blue_color));
				break;

			default:
				break;
			}
		}

		public void setContent(String content) {
			nodeContent.setText(content);
		}

		public void setTime(String time) {
			nodeTime.setText(time);
		}

		public void setDesc(String desc) {
			nodeDesc.setText(desc);
		}

	}

	/**
	 * A node's place in the list, which decides which connecting lines it draws.
	 */
	public enum MyElongNodeTypeEnum {
		TOP_NODE, NORMAL_NODE, BOTTOM_NODE, ONLYONE_NODE
	}
}

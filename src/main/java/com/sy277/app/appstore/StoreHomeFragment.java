/*
 * Store home screen that shows a fixed list of six games in a vertical RecyclerView. The base
 * class inflates the home layout and, because useStateLayout returns true, wraps it in a state
 * layout. initView then switches to the content state, builds the hard-coded entries, and binds
 * them through a StoreHomeAdapter kept in the public adapter field. Data comes from literals in
 * initView, not from the view model, the state key is null, and teardown only clears the view
 * cache.
 */
package com.sy277.app.appstore;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.newproject.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class StoreHomeFragment extends BaseFragment<StoreViewModel> {
	/**
	 * Set only in initView, so reading it earlier finds null.
	 */
	public StoreHomeAdapter adapter;
	private HashMap viewCache;

	@Override
	public Object getStateEventKey() {
		return createViewModel();
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_store_home;
	}

	@Override
	public int getContentLayoutId() {
		return com.game277.store.R.id.ll_content_layout;
	}

	@Override
	protected boolean useStateLayout() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// Switch the state layout to its content state before binding, so the list area is the one
		// shown.
		showContent();
		View view = getRootView();
		// If the root view is not available, nothing is bound and the adapter field stays null.
		if (view != null) {
			RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rlv);
			Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rlv");
			// Rows stack vertically, using the host activity held by the base class as context.
			recyclerView.setLayoutManager(new LinearLayoutManager((Context) this._mActivity));
			// Each entry is a name, an icon URL and a description, and none may be null because
			// the bean constructor rejects nulls.
			List<StoreHomeBean> data = new ArrayList<>();
			data.add(new StoreHomeBean("英雄联盟", "https://gss0.bdstatic.com/94o3dSag_xI4khGkpoWK1HF6hhy/baike/w%3D268%3Bg%3D0/sign=5c3e3ba7d888d43ff0a996f44525b526/359b033b5bb5c9eab5f39f31db39b6003bf3b3e4.jpg", "由美国拳头游戏开发的英雄对战MOBA竞技网游。游戏里拥有数百个个性英雄，并拥有排位系统、符文系统等特色养成系统。致力于推动全球电子竞技的发展，除了联动各赛区发展职业联赛、打造电竞体系之外，每年还会举办世界级赛事，获得了亿万玩家的喜爱，形成了自己独有的电子竞技文化。"));
			data.add(new StoreHomeBean("王者荣耀", "https://gss3.bdstatic.com/-Po3dSag_xI4khGkpoWK1HF6hhy/baike/w%3D268%3Bg%3D0/sign=57d141760ce9390156028a3843d733da/1f178a82b9014a90dd0bbfeba4773912b31beeab.jpg", "是由腾讯游戏天美工作室群开发并运行的一款移动端MOBA手游,玩家之间进行1V1、3V3、5V5等多种方式的PVP对战，还可以参加游戏的冒险模式，进行PVE的闯关模式，在满足条件后可以参加游戏排位赛"));
			data.add(new StoreHomeBean("DOTA2", "https://gss2.bdstatic.com/-fo3dSag_xI4khGkpoWK1HF6hhy/baike/w%3D268%3Bg%3D0/sign=de75d6e8b53eb13544c7b0bd9e25cfee/58ee3d6d55fbb2fb1d69a212464a20a44623dc74.jpg", "DOTA2由冰蛙联手美国Valve公司研发的一款游戏,由天辉和夜魇两个阵营所辖区域组成，有上、中、下三条主要的作战道路相连接，中间以河流为界。每个阵营分别由五位玩家所扮演的英雄担任守护者，他们将以守护己方远古遗迹并摧毁敌方远古遗迹为使命，通过提升等级、赚取金钱、购买装备和击杀敌方英雄等手段达成胜利。"));
			data.add(new StoreHomeBean("和平精英", "https://gss0.bdstatic.com/-4o3dSag_xI4khGkpoWK1HF6hhy/baike/w%3D268%3Bg%3D0/sign=dbf13a59b699a9013b355c3025ae6d46/dc54564e9258d109771f4fffdf58ccbf6d814dfb.jpg", "是由腾讯光子工作室群自研打造的军事竞赛体验手游，采用虚幻4引擎研发，致力于从画面、地图、射击手感等多个层面，为玩家全方位打造出极具真实感的军事竞赛体验。"));
			data.add(new StoreHomeBean("云顶之弈", "https://gss2.bdstatic.com/9fo3dSag_xI4khGkpoWK1HF6hhy/baike/w%3D268%3Bg%3D0/sign=3cb6740b3487e9504217f46a2803347e/e7cd7b899e510fb385920c5fd733c895d0430c6a.jpg", "是游戏《英雄联盟》中的一个回合制策略游戏模式，在云顶之弈模式中，每局比赛由八名玩家共同进行一对一决斗，直到场上只剩下最后一名玩家。 获胜关键是在合理的战术策略下从随机化的英雄池中选择最佳的英雄阵容，用装备对阵容进行强化，并构架优势对战阵型。"));
			data.add(new StoreHomeBean("QQ飞车", "https://gss3.bdstatic.com/7Po3dSag_xI4khGkpoWK1HF6hhy/baike/w%3D268%3Bg%3D0/sign=43aff4fa8d0a19d8cb0383030bc1e5b6/503d269759ee3d6ddaeb2a804e166d224f4ade48.jpg", "游戏讲述了疾风、流火、幻想3个飞车王国，崇尚赛车文化。三个国家的车手们，为了证明自己的实力，为了自己的国家荣誉，进行相互竞赛的故事。游戏拥有宠物、天赋等战斗培养元素，还引入边境战争、时空穿梭赛、48人淘汰赛、赛道之王等PVP玩法 。"));
			// Rows use the store_item_game layout, whose gamename, icon and gameDes views the
			// adapter fills.
			this.adapter = new StoreHomeAdapter(R.layout.store_item_game, data, this);
			RecyclerView recyclerView2 = (RecyclerView) view.findViewById(R.id.rlv);
			Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "rlv");
			StoreHomeAdapter storeHomeAdapter = this.adapter;
			// The field was assigned just above, so this check cannot fire here.
			if (storeHomeAdapter == null) {
				Intrinsics.throwUninitializedPropertyAccessException("adapter");
			}
			recyclerView2.setAdapter(storeHomeAdapter);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		clearViewCache();
	}

	public Void createViewModel() {
		return null;
	}

	public void clearViewCache() {
		HashMap hashMap = this.viewCache;
		if (hashMap != null) {
			hashMap.clear();
		}
	}
}

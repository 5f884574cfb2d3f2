package me.ele.patch;

import me.ele.foundation.EnvManager;
import me.ele.patch.exposed.PatchType;
import me.ele.patch.manager.PatchEnv;
import me.ele.patch.model.PatchInfo;

/**
 * 用于感知APP自动拉取补丁逻辑的入口类
 */
public abstract class AutoPatchAdapter {

	/**
	 * 判断当前包类型,从而确定获取补丁的环境<br/>
	 * 注意:目前刺客框架只支持以下两种环境
	 * <ul>
	 * <li>BETA环境</li>
	 * <li>线上环境</li>
	 * </ul> 
	 * 如果您的环境和以上两种环境都不一致,那么您不能使用该功能.
	 * @return PatchEnv
	 */
	public PatchEnv env() {
		// Every non-production environment is treated as BETA, so any other setup fetches beta
		// patches.
		if (EnvManager.isProduction()) {
			return PatchEnv.PRODUCTION;
		}
		return PatchEnv.BETA;
	}

	/**
	 * 获取补丁类型,不同的补丁类型通过该接口的返回值来进行区分
	 * 
	 * @return PatchType
	 */
	public abstract PatchType type();

	/**
	 * 检测到补丁时,回调该方法,开发者只需在该方法内执行下载补丁以及安装补丁的逻辑即可.
	 * @param info 补丁信息
	 */
	public abstract void onPatch(PatchInfo info);

}

/*
 * Checks that DefineWords starts with English texts and that Init(0) and Init(1) each switch them
 * to another language, one of them to an empty string. The texts are static, so later code sees
 * whatever Init set last.
 */
package com.obvenor.cos_android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DefineWordsTest {

	@Test
	public void initSwitchesEveryText() {
		assertEquals("Quit the game?", DefineWords.MAIN_EXIT_MESSAGE);
		assertEquals("Logout successful", DefineWords.JCU_TIPS_LOGOUT_SUC);
		DefineWords.Init(0);
		assertEquals("게임을 종료 하시겠습니까?", DefineWords.MAIN_EXIT_MESSAGE);
		assertEquals("로그인 실패, 잠시 후 다시 시도하세요.", DefineWords.JCU_TIPS_LOGIN_FAIL);
		DefineWords.Init(1);
		assertEquals("Thoát game chứ?", DefineWords.MAIN_EXIT_MESSAGE);
		assertEquals("", DefineWords.JCU_TIPS_LOGOUT_SUC);
		assertEquals("Đã tải xuống", DefineWords.UP_DOWN_PROCESS_MESSAGE);
	}
}

package cjit.logger;

/**
 * 分页查询结果, LogManagerDAO 的返回
 */
public class PageBox {
}

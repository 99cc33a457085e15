package cjit.logger;

/**
 * 日志记录, LogManagerDAO 的模型
 */
public class LogDO {
}

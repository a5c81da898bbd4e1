package app.bean;

/**
 * 只关心code和message的返回结果
 */
public class StrResult extends Result {
}

package kd.occ.ocbase.common.handler;

/**
 * 单位换算组件
 */
public class UnitBatchHandler {
}

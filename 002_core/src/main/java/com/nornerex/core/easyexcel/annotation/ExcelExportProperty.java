package com.nornerex.core.easyexcel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 导出excel注解
 * 实体类标注此注解则能从系统配置中获取到导出信息
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface ExcelExportProperty {
    /**
     * excel页名称
     *
     * @return
     */
    String sheetName() default "Sheet1";

    /**
     * 是否自适应宽度 、
     *
     * @return
     */
    boolean autoWidth() default true;

    /**
     * 起始行
     *
     * @return
     */
    int startRow() default 0;

    /**
     * 字段模板头占头部多少行
     *
     * @return
     */
    int headLineMun() default 0;

    /**
     * 是否流式处理（当导出大批量数据）
     *
     * @return
     */
    boolean streamingProcess() default false;
}

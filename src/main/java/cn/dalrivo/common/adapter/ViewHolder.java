package cn.dalrivo.common.adapter;

/**
 * Base of the row holders; subclasses declare their @Bind fields.
 */
public class ViewHolder {
}

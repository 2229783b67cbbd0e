package com.dorvevia.loversign.service.entity;

/**
 * One goods item, such as the screws returned by /cat/getCatVCScrewInfo.
 */
public class GoodsItemModel {
}

package cn.com.beltano.logistics.constants;

import java.io.Serializable;

/**
 * 车辆类型数据模型: one entry of the car type list (api/wlpt/cdscartype/getCdsCarTypeList), filled by
 * CarTypeCallback and handed from ChooseConditionActivity to AuthActivity as "carTypeInfo".
 */
public class CarType implements Serializable {
	/**
	 * Every field is a String, numeric sizes and weights included, so the class serializes as an
	 * Intent extra. Each trailing comment names the matching upper-case field.
	 */
	public String name;			// NAME 类型名称
	public String createTime;	// CREATE_TIME
	public String remarks;		// REMARKS 备注
	public String height;		// HEIGHT 高
	public String isDelete;		// IS_DELETE
	public String updateTime;	// UPDATE_TIME
	public String width;		// WIDTH 宽
	public String icon;			// ICON
	public String sort;			// SORT
	public String weight;		// WEIGHT 载重
	public String volumn;		// VOLUMN 体积
	public String weightUnit;	// WEIGHT_UNIT
	public String brand;		// BRAND
	public String length;		// LENGTH 车长
	public String isForbid;		// IS_FORBID
	public String carTypeId;	// CAR_TYPE_ID
}

/*
 * Shows a scrollable list of countries and regions, each with a dialling code, and hands back the
 * one the user taps. The entries are held as one JSON-like string field. onCreate parses that
 * string into AreasEntity holders, gives the list to a PhotoRegionCodeAdapter inside a vertical
 * RecyclerView, and registers a click listener. A tap posts the chosen entry's code through
 * EventManager and closes the screen, so the result travels as an event rather than as an activity
 * result. The list and adapter are rebuilt on every onCreate, and nothing is saved between
 * instances.
 */
package com.dorvevia.loversign.controller.login;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.login.adapter.PhotoRegionCodeAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The layout, status-bar colour and full-screen mode are declared here rather than in code.
 * onCreate never calls setContentView, so the toolbar and recyclerView that it looks up by id must
 * come from the layout this annotation names.
 */
@LayoutMapping(mapping = R.layout.photo_region_code_layout,statusBarColor = R.color.white,autoFullScreen = true)
public class PhotoRegionCodeActivity extends BaseActivity {
    /**
     * Package-private and left null until onCreate assigns it, which happens after the area data
     * has been parsed.
     */
    RecyclerView recyclerView;

    /**
     * Source data for the list, as an array whose objects use unquoted keys and single-quoted
     * values. The org.json tokenizer on Android accepts both forms, which is why JSONArray can
     * parse this string as it stands. Every object must carry all five keys (text, en, code,
     * abbr3, abbr2), because onCreate reads each one with getString. The array order is the
     * display order. Several entries share a code, for example '+1' for Canada and United States
     * and '+44' for United Kingdom and Jersey, so the posted code alone does not say which row was
     * picked.
     */
    private String areas= "[{text: '中国', en: 'China', code: '+86', abbr3: 'CHN', abbr2: 'CN'}," +
            "{text: '阿富汗', en: 'Afghanistan', code: '+93', abbr3: 'AFG', abbr2: 'AF'}," +
            "{text: '阿尔巴尼亚', en: 'Albania', code: '+355', abbr3: 'ALB', abbr2: 'AL'}," +
            "{text: '阿尔及利亚', en: 'Algeria', code: '+213', abbr3: 'DZA', abbr2: 'DZ'}, " +
            "{text: '安道尔', en: 'Andorra', code: '+376', abbr3: 'AND', abbr2: 'AD'}, " +
            "{text: '安哥拉', en: 'Angola', code: '+244', abbr3: 'AGO', abbr2: 'AO'}, " +
            "{text: '安圭拉', en: 'Anguilla', code: '+1264', abbr3: 'AIA', abbr2: 'AI'}, " +
            "{text: '阿森松岛', en: 'Ascension Island', code: '+247', abbr3: 'ASQ', abbr2: 'AC'}, " +
            "{text: '安提瓜和巴布达', en: 'Antigua and Barbuda', code: '+1268', abbr3: 'ATG', abbr2: 'AG'}, " +
            "{text: '阿根廷', en: 'Argentina', code: '+54', abbr3: 'ARG', abbr2: 'AR'}, " +
            "{text: '亚美尼亚', en: 'Armenia', code: '+374', abbr3: 'ARM', abbr2: 'AM'}, " +
            "{text: '阿鲁巴', en: 'Aruba', code: '+297', abbr3: 'ABW', abbr2: 'AW'}, " +
            "{text: '澳大利亚', en: 'Australia', code: '+61', abbr3: 'AUS', abbr2: 'AU'}, " +
            "{text: '奥地利', en: 'Austria', code: '+43', abbr3: 'AUT', abbr2: 'AT'}, " +
            "{text: '阿塞拜疆', en: 'Azerbaijan', code: '+994', abbr3: 'AZE', abbr2: 'AZ'}, " +
            "{text: '巴哈马', en: 'Bahamas', code: '+1242', abbr3: 'BHS', abbr2: 'BS'}, " +
            "{text: '巴林', en: 'Bahrain', code: '+973', abbr3: 'BHR', abbr2: 'BH'}, " +
            "{text: '孟加拉国', en: 'Bangladesh', code: '+880', abbr3: 'BGD', abbr2: 'BD'}, " +
            "{text: '巴巴多斯', en: 'Barbados', code: '+1246', abbr3: 'BRB', abbr2: 'BB'}, " +
            "{text: '白俄罗斯', en: 'Belarus', code: '+375', abbr3: 'BLR', abbr2: 'BY'}, " +
            "{text: '比利时', en: 'Belgium', code: '+32', abbr3: 'BEL', abbr2: 'BE'}, " +
            "{text: '伯利兹', en: 'Belize', code: '+501', abbr3: 'BLZ', abbr2: 'BZ'}, " +
            "{text: '贝宁', en: 'Benin', code: '+229', abbr3: 'BEN', abbr2: 'BJ'}, " +
            "{text: '百慕大', en: 'Bermuda', code: '+1441', abbr3: 'BMU', abbr2: 'BM'}, " +
            "{text: '不丹', en: 'Bhutan', code: '+975', abbr3: 'BTN', abbr2: 'BT'}, " +
            "{text: '玻利维亚', en: 'Bolivia', code: '+591', abbr3: 'BOL', abbr2: 'BO'}, " +
            "{text: '波斯尼亚和黑塞哥维那', en: 'Bosnia and Herzegovina', code: '+387', abbr3: 'BIH', abbr2: 'BA'}, " +
            "{text: '博茨瓦纳', en: 'Botwana', code: '+267', abbr3: 'BWA', abbr2: 'BW'}, " +
            "{text: '巴西', en: 'Brazill', code: '+55', abbr3: 'BRA', abbr2: 'BR'}, " +
            "{text: '文莱', en: 'Brunei', code: '+673', abbr3: 'BRN', abbr2: 'BN'}, " +
            "{text: '保加利亚', en: 'Bulgaria', code: '+359', abbr3: 'BGR', abbr2: 'BG'}, " +
            "{text: '布基纳法索', en: 'Burkina Faso', code: '+226', abbr3: 'BFA', abbr2: 'BF'}, " +
            "{text: '布隆迪', en: 'Burundi', code: '+257', abbr3: 'BDI', abbr2: 'BI'}, " +
            "{text: '柬埔寨', en: 'Cambodia', code: '+855', abbr3: 'KHM', abbr2: 'KH'}, " +
            "{text: '喀麦隆', en: 'Cameroon', code: '+237', abbr3: 'CMR', abbr2: 'CM'}, " +
            "{text: '加拿大', en: 'Canada', code: '+1', abbr3: 'CAN', abbr2: 'CA'}, " +
            "{text: '佛得角', en: 'Cape Verde', code: '+238', abbr3: 'CPV', abbr2: 'CV'}, " +
            "{text: '开曼群岛', en: 'Cayman Islands', code: '+1345', abbr3: 'CYM', abbr2: 'KY'}, " +
            "{text: '中非共和国', en: 'Central African Republic', code: '+236', abbr3: 'CAF', abbr2: 'CF'}, " +
            "{text: '乍得', en: 'Chad', code: '+235', abbr3: 'TCD', abbr2: 'TD'}, " +
            "{text: '智利', en: 'Chile', code: '+56', abbr3: 'CHL', abbr2: 'CL'}, " +
            "{text: '哥伦比亚', en: 'Colombia', code: '+57', abbr3: 'COL', abbr2: 'CO'}, " +
            "{text: '科摩罗', en: 'Comoros', code: '+269', abbr3: 'COM', abbr2: 'KM'}, " +
            "{text: '刚果共和国', en: 'Republic of the Congo', code: '+242', abbr3: 'COG', abbr2: 'CG'}, " +
            "{text: '刚果民主共和国', en: 'Democratic Republic of the Congo', code: '+243', abbr3: 'COD', abbr2: 'CD'}, " +
            "{text: '库克群岛', en: 'Cook Islands', code: '+682', abbr3: 'COK', abbr2: 'CK'}, " +
            "{text: '哥斯达黎加', en: 'Costa Rica', code: '+506', abbr3: 'CRI', abbr2: 'CR'}, " +
            "{text: '科特迪瓦', en: 'Cote divoire', code: '+225', abbr3: 'CIV', abbr2: 'CI'}, " +
            "{text: '克罗地亚', en: 'Croatia', code: '+385', abbr3: 'HRV', abbr2: 'HR'}, " +
            "{text: '古巴', en: 'Cuba', code: '+53', abbr3: 'CUB', abbr2: 'CU'}, " +
            "{text: '塞浦路斯', en: 'Cyprus', code: '+357', abbr3: 'CYP', abbr2: 'CY'}, " +
            "{text: '捷克共和国', en: 'Czech Republic', code: '+420', abbr3: 'CZE', abbr2: 'CZ'}, " +
            "{text: '丹麦', en: 'Denmark', code: '+45', abbr3: 'DNK', abbr2: 'DK'}, " +
            "{text: '吉布提', en: 'Djibouti', code: '+253', abbr3: 'DJI', abbr2: 'DJ'}, " +
            "{text: '多米尼加', en: 'Dominica', code: '+1767', abbr3: 'DMA', abbr2: 'DM'}, " +
            "{text: '多米尼加共和国', en: 'Dominican Republic', code: '+1809', abbr3: 'DOM', abbr2: 'DO'}, " +
            "{text: '厄瓜多尔', en: 'Ecuador', code: '+593', abbr3: 'ECU', abbr2: 'EC'}, " +
            "{text: '埃及', en: 'Egypt', code: '+20', abbr3: 'EGY', abbr2: 'EG'}, " +
            "{text: '萨尔瓦多', en: 'EISalvador', code: '+503', abbr3: 'SLV', abbr2: 'SV'}, " +
            "{text: '爱沙尼亚', en: 'Estonia', code: '+372', abbr3: 'EST', abbr2: 'EE'}, " +
            "{text: '埃塞俄比亚', en: 'Ethiopia', code: '+251', abbr3: 'ETH', abbr2: 'ET'}, " +
            "{text: '法罗群岛', en: 'Faroe Islands', code: '+298', abbr3: 'FRO', abbr2: 'FO'}, " +
            "{text: '斐济', en: 'Fiji', code: '+679', abbr3: 'FJI', abbr2: 'FJ'}, " +
            "{text: '芬兰', en: 'Finland', code: '+358', abbr3: 'FIN', abbr2: 'FI'}, " +
            "{text: '法国', en: 'France', code: '+33', abbr3: 'FRA', abbr2: 'FR'}, " +
            "{text: '法属圭亚那', en: 'French Guiana', code: '+594', abbr3: 'GUF', abbr2: 'GF'}, " +
            "{text: '法属波利尼西亚', en: 'French Polynesia', code: '+689', abbr3: 'PYF', abbr2: 'PF'}, " +
            "{text: '加蓬', en: 'Gabon', code: '+241', abbr3: 'GAB', abbr2: 'GA'}, " +
            "{text: '冈比亚', en: 'Gambia', code: '+220', abbr3: 'GMB', abbr2: 'GM'}, " +
            "{text: '格鲁吉亚', en: 'Georgia', code: '+995', abbr3: 'GEO', abbr2: 'GE'}, " +
            "{text: '德国', en: 'Germany', code: '+49', abbr3: 'DEU', abbr2: 'DE'}, " +
            "{text: '加纳', en: 'Ghana', code: '+233', abbr3: 'GHA', abbr2: 'GH'}, " +
            "{text: '直布罗陀', en: 'Gibraltar', code: '+350', abbr3: 'GIB', abbr2: 'GI'}, " +
            "{text: '希腊', en: 'Greece', code: '+30', abbr3: 'GRC', abbr2: 'GR'}, " +
            "{text: '格陵兰', en: 'Greenland', code: '+299', abbr3: 'GRL', abbr2: 'GL'}, " +
            "{text: '格林纳达', en: 'Grenada', code: '+1473', abbr3: 'GRD', abbr2: 'GD'}, " +
            "{text: '瓜德罗普', en: 'Guadeloupe', code: '+590', abbr3: 'GLP', abbr2: 'GP'}, " +
            "{text: '关岛', en: 'Guam', code: '+1671', abbr3: 'GUM', abbr2: 'GU'}, " +
            "{text: '危地马拉', en: 'Guatemala', code: '+502', abbr3: 'GTM', abbr2: 'GT'}, " +
            "{text: '赤道几内亚', en: 'Equatorial Guinea', code: '+240', abbr3: 'GNQ', abbr2: 'GQ'}, " +
            "{text: '根西', en: 'Guernsey', code: '+44', abbr3: 'GGY', abbr2: 'GG'}, " +
            "{text: '几内亚', en: 'Guinea', code: '+224', abbr3: 'GIN', abbr2: 'GN'}, " +
            "{text: '圭亚那', en: 'Guyana', code: '+592', abbr3: 'GUY', abbr2: 'GY'}, " +
            "{text: '海地', en: 'Haiti', code: '+509', abbr3: 'HTI', abbr2: 'HT'}, " +
            "{text: '洪都拉斯', en: 'Honduras', code: '+504', abbr3: 'HND', abbr2: 'HN'}, " +
            "{text: '中国香港', en: 'Hong Kong', code: '+852', abbr3: 'HKG', abbr2: 'HK'}, " +
            "{text: '缅甸', en: 'Myanmar', code: '+95', abbr3: 'MMR', abbr2: 'MM'}, " +
            "{text: '匈牙利', en: 'Hungary', code: '+36', abbr3: 'HUN', abbr2: 'HU'}, " +
            "{text: '冰岛', en: 'Iceland', code: '+354', abbr3: 'ISL', abbr2: 'IS'}, " +
            "{text: '印度', en: 'Indea', code: '+91', abbr3: 'IND', abbr2: 'IN'}, " +
            "{text: '印度尼西亚', en: 'Indonesia', code: '+62', abbr3: 'IDN', abbr2: 'ID'}, " +
            "{text: '伊朗', en: 'Iran', code: '+98', abbr3: 'IRN', abbr2: 'IR'}, " +
            "{text: '伊拉克', en: 'Iraq', code: '+964', abbr3: 'IRQ', abbr2: 'IQ'}, " +
            "{text: '爱尔兰', en: 'Ireland', code: '+353', abbr3: 'IRL', abbr2: 'IE'}, " +
            "{text: '马恩岛', en: 'Isle of Man', code: '+44', abbr3: 'IMN', abbr2: 'IM'}, " +
            "{text: '以色列', en: 'Israel', code: '+972', abbr3: 'ISR', abbr2: 'IL'}, " +
            "{text: '意大利', en: 'Italy', code: '+39', abbr3: 'ITA', abbr2: 'IT'}, " +
            "{text: '牙买加', en: 'Jamaica', code: '+1876', abbr3: 'JAM', abbr2: 'JM'}, " +
            "{text: '日本', en: 'Japan', code: '+81', abbr3: 'JPN', abbr2: 'JP'}, " +
            "{text: '泽西岛', en: 'Jersey', code: '+44', abbr3: 'JEY', abbr2: 'JE'}," +
            "{text: '约旦', en: 'Jordan', code: '+962', abbr3: 'JOR', abbr2: 'JO'}," +
            "{text: '哈萨克斯坦', en: 'Kazeakhstan', code: '+7', abbr3: 'KAZ', abbr2: 'KZ'}, " +
            "{text: '肯尼亚', en: 'Kenya', code: '+254', abbr3: 'KEN', abbr2: 'KE'}, " +
            "{text: '科索沃', en: 'Kosovo', code: '+383', abbr3: 'XKX', abbr2: 'XK'}, " +
            "{text: '科威特', en: 'Kuwait', code: '+965', abbr3: 'KWT', abbr2: 'KW'}, " +
            "{text: '吉尔吉斯斯坦', en: 'Kyrgyzstan', code: '+996', abbr3: 'KGZ', abbr2: 'KG'}, " +
            "{text: '老挝', en: 'Laos', code: '+856', abbr3: 'LAO', abbr2: 'LA'}, " +
            "{text: '拉脱维亚', en: 'Latvia', code: '+371', abbr3: 'LVA', abbr2: 'LV'}, " +
            "{text: '黎巴嫩', en: 'Lebanon', code: '+961', abbr3: 'LBN', abbr2: 'LB'}, " +
            "{text: '莱索托', en: 'Lesotho', code: '+266', abbr3: 'LSO', abbr2: 'LS'}, " +
            "{text: '利比里亚', en: 'Liberia', code: '+231', abbr3: 'LBR', abbr2: 'LR'}, " +
            "{text: '利比亚', en: 'Libya', code: '+218', abbr3: 'LBY', abbr2: 'LY'}, " +
            "{text: '列支敦士登', en: 'Liechtenstein', code: '+423', abbr3: 'LIE', abbr2: 'LI'}, " +
            "{text: '立陶宛', en: 'Lithuania', code: '+370', abbr3: 'LTU', abbr2: 'LT'}, " +
            "{text: '卢森堡', en: 'Luxembourg', code: '+352', abbr3: 'LUX', abbr2: 'LU'}, " +
            "{text: '中国澳门', en: 'Macao', code: '+853', abbr3: 'MAC', abbr2: 'MO'}, " +
            "{text: '马其顿', en: 'Macedonia', code: '+389', abbr3: 'MKD', abbr2: 'MK'}, " +
            "{text: '马达加斯加', en: 'Madagascar', code: '+261', abbr3: 'MDG', abbr2: 'MG'}, " +
            "{text: '马拉维', en: 'Malawi', code: '+265', abbr3: 'MWI', abbr2: 'MW'}, " +
            "{text: '马来西亚', en: 'Malaysia', code: '+60', abbr3: 'MYS', abbr2: 'MY'}, " +
            "{text: '马尔代夫', en: 'Maldives', code: '+960', abbr3: 'MDV', abbr2: 'MV'}, " +
            "{text: '马里', en: 'Mali', code: '+223', abbr3: 'MLI', abbr2: 'ML'}, " +
            "{text: '马耳他', en: 'Malta', code: '+356', abbr3: 'MLT', abbr2: 'MT'}, " +
            "{text: '马提尼克', en: 'Martinique', code: '+596', abbr3: 'MTQ', abbr2: 'MQ'}," +
            "{text: '毛里塔尼亚', en: 'Mauritania', code: '+222', abbr3: 'MRT', abbr2: 'MR'}, " +
            "{text: '毛里求斯', en: 'Mauritius', code: '+230', abbr3: 'MUS', abbr2: 'MU'}, " +
            "{text: '马约特', en: 'Mayotte', code: '+262', abbr3: 'MYT', abbr2: 'YT'}, " +
            "{text: '墨西哥', en: 'Mexico', code: '+52', abbr3: 'MEX', abbr2: 'MX'}, " +
            "{text: '摩尔多瓦', en: 'Moldova', code: '+373', abbr3: 'MDA', abbr2: 'MD'}, " +
            "{text: '摩纳哥', en: 'Monaco', code: '+377', abbr3: 'MCO', abbr2: 'MC'}, " +
            "{text: '蒙古', en: 'Mongolia', code: '+976', abbr3: 'MNG', abbr2: 'MN'}, " +
            "{text: '黑山', en: 'Montenegro', code: '+382', abbr3: 'MNE', abbr2: 'ME'}, " +
            "{text: '蒙特塞拉特', en: 'Montserrat', code: '+1664', abbr3: 'MSR', abbr2: 'MS'}, " +
            "{text: '摩洛哥', en: 'Morocco', code: '+212', abbr3: 'MAR', abbr2: 'MA'}, " +
            "{text: '莫桑比克', en: 'Mozambique', code: '+258', abbr3: 'MOZ', abbr2: 'MZ'}, " +
            "{text: '纳米比亚', en: 'Namibia', code: '+264', abbr3: 'NAM', abbr2: 'NA'}, " +
            "{text: '尼泊尔', en: 'Nepal', code: '+977', abbr3: 'NPL', abbr2: 'NP'}, " +
            "{text: '荷兰', en: 'Netherlands', code: '+31', abbr3: 'NLD', abbr2: 'NL'}, " +
            "{text: '荷属安的列斯', en: 'Netherlands Antillse', code: '+599', abbr3: 'ANT', abbr2: 'AN'}, " +
            "{text: '新喀里多尼亚', en: 'New Caledonia', code: '+687', abbr3: 'NCL', abbr2: 'NC'}, " +
            "{text: '新西兰', en: 'NewZealand', code: '+64', abbr3: 'NZL', abbr2: 'NZ'}, " +
            "{text: '尼加拉瓜', en: 'Nicaragua', code: '+505', abbr3: 'NIC', abbr2: 'NI'}, " +
            "{text: '尼日尔', en: 'Niger', code: '+227', abbr3: 'NER', abbr2: 'NE'}, " +
            "{text: '尼日利亚', en: 'Nigeria', code: '+234', abbr3: 'NGA', abbr2: 'NG'}, " +
            "{text: '挪威', en: 'Norway', code: '+47', abbr3: 'NOR', abbr2: 'NO'}, " +
            "{text: '阿曼', en: 'Oman', code: '+968', abbr3: 'OMN', abbr2: 'OM'}, " +
            "{text: '巴基斯坦', en: 'Pakistan', code: '+92', abbr3: 'PAK', abbr2: 'PK'}, " +
            "{text: '巴勒斯坦', en: 'Palestinian', code: '+970', abbr3: 'PSE', abbr2: 'PS'}, " +
            "{text: '巴拿马', en: 'Panama', code: '+507', abbr3: 'PAN', abbr2: 'PA'}, " +
            "{text: '巴布亚新几内亚', en: 'Papua New Guinea', code: '+675', abbr3: 'PNG', abbr2: 'PG'}, " +
            "{text: '巴拉圭', en: 'Paraguay', code: '+595', abbr3: 'PRY', abbr2: 'PY'}, " +
            "{text: '秘鲁', en: 'Peru', code: '+51', abbr3: 'PER', abbr2: 'PE'}, " +
            "{text: '菲律宾', en: 'Philippines', code: '+63', abbr3: 'PHL', abbr2: 'PH'}, " +
            "{text: '波兰', en: 'Poland', code: '+48', abbr3: 'POL', abbr2: 'PL'}, " +
            "{text: '葡萄牙', en: 'Portugal', code: '+351', abbr3: 'PRT', abbr2: 'PT'}, " +
            "{text: '波多黎各', en: 'PuertoRico', code: '+1', abbr3: 'PUR', abbr2: 'PR'}, " +
            "{text: '卡塔尔', en: 'Qatar', code: '+974', abbr3: 'QAT', abbr2: 'QA'}, " +
            "{text: '留尼汪', en: 'Reunion', code: '+262', abbr3: 'REU', abbr2: 'RE'}, " +
            "{text: '罗马尼亚', en: 'Romania', code: '+40', abbr3: 'ROU', abbr2: 'RO'}, " +
            "{text: '俄罗斯', en: 'Russia', code: '+7', abbr3: 'RUS', abbr2: 'RU'}, " +
            "{text: '卢旺达', en: 'Rwanda', code: '+250', abbr3: 'RWA', abbr2: 'RW'}, " +
            "{text: '萨摩亚东部', en: 'Samoa Eastern', code: '+684', abbr3: 'AAU', abbr2: 'AS'}, " +
            "{text: '萨摩亚西部', en: 'Samoa Western', code: '+685', abbr3: 'WSM', abbr2: 'WS'}, " +
            "{text: '圣马力诺', en: 'San Marino', code: '+378', abbr3: 'SMR', abbr2: 'SM'}, " +
            "{text: '圣多美和普林西比', en: 'Sao Tome and Principe', code: '+239', abbr3: 'STP', abbr2: 'ST'}, " +
            "{text: '沙特阿拉伯', en: 'Saudi Arabia', code: '+966', abbr3: 'SAU', abbr2: 'SA'}, " +
            "{text: '塞内加尔', en: 'Senegal', code: '+221', abbr3: 'SEN', abbr2: 'SN'}, " +
            "{text: '塞尔维亚', en: 'Serbia', code: '+381', abbr3: 'SRB', abbr2: 'RS'}, " +
            "{text: '塞舌尔', en: 'Seychelles', code: '+248', abbr3: 'SYC', abbr2: 'SC'}, " +
            "{text: '塞拉利昂', en: 'Sierra Leone', code: '+232', abbr3: 'SLE', abbr2: 'SL'}, " +
            "{text: '新加坡', en: 'Singapore', code: '+65', abbr3: 'SGP', abbr2: 'SG'}, " +
            "{text: '斯洛伐克', en: 'Slovakia', code: '+421', abbr3: 'SVK', abbr2: 'SK'}, " +
            "{text: '斯洛文尼亚', en: 'Slovenia', code: '+386', abbr3: 'SVN', abbr2: 'SI'}, " +
            "{text: '南非', en: 'South Africa', code: '+27', abbr3: 'ZAF', abbr2: 'ZA'}, " +
            "{text: '韩国', en: 'Korea', code: '+82', abbr3: 'KOR', abbr2: 'KR'}, " +
            "{text: '西班牙', en: 'Spain', code: '+34', abbr3: 'ESP', abbr2: 'ES'}, " +
            "{text: '斯里兰卡', en: 'SriLanka', code: '+94', abbr3: 'LKA', abbr2: 'LK'}, " +
            "{text: '圣基茨和尼维斯', en: 'St Kitts and Nevis', code: '+1869', abbr3: 'KNA', abbr2: 'KN'}, " +
            "{text: '圣卢西亚', en: 'St.Lucia', code: '+1758', abbr3: 'LCA', abbr2: 'LC'}, " +
            "{text: '圣文森特', en: 'St.Vincent', code: '+1784', abbr3: 'VCT', abbr2: 'VC'}, " +
            "{text: '苏丹', en: 'Sudan', code: '+249', abbr3: 'SDN', abbr2: 'SD'}, " +
            "{text: '苏里南', en: 'Suriname', code: '+597', abbr3: 'SUR', abbr2: 'SR'}, " +
            "{text: '斯威士兰', en: 'Swaziland', code: '+268', abbr3: 'SWZ', abbr2: 'SZ'}, " +
            "{text: '瑞典', en: 'Sweden', code: '+46', abbr3: 'SWE', abbr2: 'SE'}, " +
            "{text: '瑞士', en: 'Switzerland', code: '+41', abbr3: 'CHE', abbr2: 'CH'}, " +
            "{text: '叙利亚', en: 'Syria', code: '+963', abbr3: 'SYR', abbr2: 'SY'}, " +
            "{text: '中国台湾', en: 'Taiwan', code: '+886', abbr3: 'TWN', abbr2: 'TW'}, " +
            "{text: '塔吉克斯坦', en: 'Tajikistan', code: '+992', abbr3: 'TJK', abbr2: 'TJ'}, " +
            "{text: '坦桑尼亚', en: 'Tanzania', code: '+255', abbr3: 'TZA', abbr2: 'TZ'}, " +
            "{text: '泰国', en: 'Thailand', code: '+66', abbr3: 'THA', abbr2: 'TH'}, " +
            "{text: '东帝汶', en: 'Timor Leste', code: '+670', abbr3: 'TLS', abbr2: 'TL'}, " +
            "{text: '多哥', en: 'Togo', code: '+228', abbr3: 'TGO', abbr2: 'TG'}, " +
            "{text: '汤加', en: 'Tonga', code: '+676', abbr3: 'TON', abbr2: 'TO'}, " +
            "{text: '特立尼达和多巴哥', en: 'Trinidad and Tobago', code: '+1868', abbr3: 'TTO', abbr2: 'TT'}, " +
            "{text: '突尼斯', en: 'Tunisia', code: '+216', abbr3: 'TUN', abbr2: 'TN'}, " +
            "{text: '土耳其', en: 'Turkey', code: '+90', abbr3: 'TUR', abbr2: 'TR'}, " +
            "{text: '土库曼斯坦', en: 'Turkmenistan', code: '+993', abbr3: 'TKM', abbr2: 'TM'}, " +
            "{text: '特克斯和凯科斯群岛', en: 'Turks and Caicos Islands', code: '+1649', abbr3: 'TCA', abbr2: 'TC'}, " +
            "{text: '乌干达', en: 'Uganda', code: '+256', abbr3: 'UGA', abbr2: 'UG'}, " +
            "{text: '乌克兰', en: 'Ukraine', code: '+380', abbr3: 'UKR', abbr2: 'UA'}," +
            "{text: '阿拉伯联合酋长国', en: 'United Arab Emirates', code: '+971', abbr3: 'ARE', abbr2: 'AE'}, " +
            "{text: '英国', en: 'United Kingdom', code: '+44', abbr3: 'GBR', abbr2: 'GB'}, " +
            "{text: '美国', en: 'United States', code: '+1', abbr3: 'USA', abbr2: 'US'}, " +
            "{text: '乌拉圭', en: 'Uruguay', code: '+598', abbr3: 'URY', abbr2: 'UY'}, " +
            "{text: '乌兹别克斯坦', en: 'Uzbekistan', code: '+998', abbr3: 'UZB', abbr2: 'UZ'}, " +
            "{text: '瓦努阿图', en: 'Vanuatu', code: '+678', abbr3: 'VUT', abbr2: 'VU'}, " +
            "{text: '委内瑞拉', en: 'Venezuela', code: '+58', abbr3: 'VEN', abbr2: 'VE'}, " +
            "{text: '越南', en: 'Vietnam', code: '+84', abbr3: 'VNM', abbr2: 'VN'}, " +
            "{text: '维尔京群岛', en: 'Virgin Islands', code: '+1340', abbr3: 'BVI', abbr2: 'VI'}, " +
            "{text: '也门', en: 'Yemen', code: '+967', abbr3: 'YEM', abbr2: 'YE'}, " +
            "{text: '赞比亚', en: 'Zambia', code: '+260', abbr3: 'ZMB', abbr2: 'ZM'}, " +
            "{text: '津巴布韦', en: 'Zimbabwe', code: '+263', abbr3: 'ZWE', abbr2: 'ZW'}]";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        totalState();
        // The toolbar is cast from the view found in the layout and given a fixed title string.
        // The id comes from the fully qualified R class written here, so that class must hold an
        // id that matches the toolbar in the mapped layout.
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar),"选择国家和地区");
        // Declared as a local that is never reassigned, so the anonymous click listener below can
        // capture it. The list is filled in array order, which makes list index i the same as JSON
        // element i and the same as the row position the adapter reports.
        List<AreasEntity> list = new ArrayList<>();
        try
        {
            // The whole string is tokenized again on every onCreate, including recreation after a
            // configuration change, because nothing caches the parsed result.
            JSONArray jsonArray = new JSONArray(areas);
            // Runs once per array element. An empty array would give an empty list and a blank
            // screen, not an error.
            for (int i = 0; i < jsonArray.length() ; i++)
            {
                // A fresh holder for each element. Because AreasEntity is an inner class, "new
                // AreasEntity()" binds each holder to this activity instance.
                AreasEntity entity = new AreasEntity();
                // Each of the five reads fetches the same JSONObject at index i again. getString
                // returns the value as text and throws JSONException if the key is missing.
                // Example: element 0 gives en 'China', code '+86', abbr3 'CHN' and abbr2 'CN'.
                entity.setText(jsonArray.getJSONObject(i).getString("text"));
                entity.setEn(jsonArray.getJSONObject(i).getString("en"));
                entity.setCode(jsonArray.getJSONObject(i).getString("code"));
                entity.setAbbr3(jsonArray.getJSONObject(i).getString("abbr3"));
                entity.setAbbr2(jsonArray.getJSONObject(i).getString("abbr2"));
                // Added only after all five fields are set, so a failure partway through an
                // element never leaves a half-filled entry in the list.
                list.add(entity);
            }
        }
        catch (JSONException e)
        {
            // Any malformed element aborts onCreate with an unchecked exception instead of showing
            // a partial list. Since the data is a constant, this can only happen if the string
            // itself is edited into an unparseable or incomplete form.
            throw new RuntimeException(e);
        }
        // Looked up only after parsing succeeds, so the field stays null if the exception above is
        // thrown.
        recyclerView = findViewById(mrpig.qinglvqian.catandroid.R.id.recyclerView);
        // A LinearLayoutManager built with only a context lays rows out vertically, one entry per
        // row, in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // How each row shows the entry's fields is decided inside PhotoRegionCodeAdapter. This
        // class only supplies the data and handles clicks.
        PhotoRegionCodeAdapter adapter = new PhotoRegionCodeAdapter();
        recyclerView.setAdapter(adapter);
        // The data is supplied after the adapter is attached. The adapter then shows this same
        // list instance, in the order it was parsed.
        adapter.setNewData(list);

        // The listener reads from the local list, not from the adapter, so a position must mean
        // the same row in both. Reordering, filtering or adding rows to the adapter's data without
        // the same change to this list would post the wrong code.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            // The position parameter is the tapped row index within the adapter data. Tapping the
            // first row posts '+86', and tapping the row for Canada or United States posts '+1'
            // either way.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // 187: event carrying the chosen dialling code
                EventManager.post(187,list.get(position).getCode());
                // The screen closes right after the post, and nothing goes through setResult. The
                // previous screen can only learn the choice by listening for the event, and it
                // must be registered before this point to receive it.
                finish();
            }
        });
    }


    /**
     * A holder for one parsed entry. text is the display name from the data, en an English name,
     * code the dialling code with its leading plus sign, and abbr3 and abbr2 the three-letter and
     * two-letter region codes. It is declared as a non-static inner class, so each instance keeps
     * a reference to the activity that created it and can only be built through an activity
     * instance, as onCreate does. All fields start null and are set by onCreate from the JSON
     * values, with no checks on length or format.
     */
    public class AreasEntity
    {
        private String text;
        private String en;
        /**
         * Kept as text with its plus sign, for example '+1264', so it is posted exactly as written
         * in the data rather than as a number. As a number, the plus sign would be lost, and codes
         * such as '+1' and '+1264' could be confused.
         */
        private String code;
        private String abbr3;
        private String abbr2;

        public String getText()
        {
            return text;
        }

        public void setText(String text)
        {
            this.text = text;
        }

        public String getEn()
        {
            return en;
        }

        public void setEn(String en)
        {
            this.en = en;
        }

        /**
         * The only field the click handler in this file reads. Its value, unchanged, is the
         * payload of the posted event.
         */
        public String getCode()
        {
            return code;
        }

        /**
         * Accepts any string, including an empty one, without checking it. Whatever onCreate reads
         * from the data is what a tap will later post.
         */
        public void setCode(String code)
        {
            this.code = code;
        }

        public String getAbbr3()
        {
            return abbr3;
        }

        public void setAbbr3(String abbr3)
        {
            this.abbr3 = abbr3;
        }

        /**
         * Two-letter region code from the data, for example 'CN' for the first entry. Nothing in
         * this file reads it after parsing.
         */
        public String getAbbr2()
        {
            return abbr2;
        }

        public void setAbbr2(String abbr2)
        {
            this.abbr2 = abbr2;
        }
    }
}

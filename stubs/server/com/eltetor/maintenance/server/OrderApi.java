// Local replacement of the app's backend server (stand-in): order endpoints (list, take, start, finish, cancel, dispatch alarm, service content, service items, parts).
package com.eltetor.maintenance.server;

import com.eltetor.maintenance.server.LocalServer.Done;
import com.eltetor.maintenance.server.LocalServer.Fail;
import com.eltetor.maintenance.server.LocalServer.Req;
import com.eltetor.maintenance.server.LocalServer.Route;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OrderApi {
    private final Store store;

    OrderApi(LocalServer server) {
        this.store = server.store;
    }

    /** An order the caller may see: open and not sent to someone else, or the caller's own. */
    private Store.Order visible(Req req, int orderId) throws Fail {
        Store.User user = req.user();
        Store.Order order = store.orders.get(orderId);
        if (order == null || !(order.workerId == user.userid
                || order.status == 1 && (order.sentTo == 0 || order.sentTo == user.userid))) {
            throw new Fail(1, "No such order");
        }
        return order;
    }

    /** The caller's own order, which must be in one of the given statuses. */
    private Store.Order own(Req req, int orderId, int... statuses) throws Fail {
        Store.User user = req.worker();
        Store.Order order = store.orders.get(orderId);
        if (order == null || order.workerId != user.userid) {
            throw new Fail(1, "No such order");
        }
        for (int status : statuses) {
            if (order.status == status) {
                return order;
            }
        }
        throw new Fail(1, "The order is " + Store.STATUS_NAMES.get(order.status).toLowerCase() + ", this can't be done now");
    }

    private Store.Part part(Req req) throws Fail {
        Store.User user = req.worker();
        for (Store.Order order : store.orders.values()) {
            for (Store.Part part : order.parts) {
                if (part.id == req.intParam("partId") && order.workerId == user.userid) {
                    own(req, order.id, 3);
                    return part;
                }
            }
        }
        throw new Fail(1, "No such part");
    }

    private static void fillPart(Req req, Store.Part part) throws Fail {
        if (req.param("name").isEmpty() || req.intParam("num") <= 0 || req.doubleParam("price") < 0) {
            throw new Fail(1, "Please fill in the part's name, count and price");
        }
        part.name = req.param("name");
        part.model = req.param("model");
        part.num = req.intParam("num");
        part.price = Store.round2(req.doubleParam("price"));
        part.imgs = split(req.param("imgs"));
    }

    private static List<String> split(String commaList) {
        List<String> list = new ArrayList<>();
        for (String item : commaList.split(",")) {
            if (!item.trim().isEmpty()) {
                list.add(item.trim());
            }
        }
        return list;
    }

    private JsonObject model(int modelId) {
        for (JsonElement model : store.seed.serviceModels) {
            if (model.getAsJsonObject().get("id").getAsInt() == modelId) {
                return model.getAsJsonObject();
            }
        }
        return null;
    }

    void register(Map<String, Route> routes) {
        routes.put("api/repairorder/list", r -> {
            int orderType = r.intParam("orderType");
            int rangId = r.intParam("rangId");
            int dayId = r.intParam("dayId");
            double lat = r.doubleParam("lat");
            double lon = r.doubleParam("lon");
            String city = r.param("city");
            double maxMetres = rangId > 0 && rangId < store.seed.rangeKm.length ? store.seed.rangeKm[rangId] * 1000.0 : Double.MAX_VALUE;
            LocalDate lastDay = dayId > 0 && dayId < store.seed.dayRange.length
                    ? LocalDate.now().plusDays(store.seed.dayRange[dayId] - 1) : LocalDate.MAX;
            List<Store.Order> open = new ArrayList<>();
            for (Store.Order order : store.orders.values()) {
                if (order.status == 1 && order.sentTo == 0
                        && (orderType == 0 || orderType == 1 && order.isUrgent == 1 || orderType == 2 && order.isUrgent == 0)
                        && (city.length() < 4 || order.adcode.startsWith(city.substring(0, 4)))
                        && Store.distance(lat, lon, order.lat, order.lon) <= maxMetres
                        && !LocalDateTime.parse(order.reservationTime, Store.MINUTE).toLocalDate().isAfter(lastDay)) {
                    open.add(order);
                }
            }
            open.sort(orderType == 2 ? Comparator.comparing((Store.Order o) -> o.reservationTime)
                    : Comparator.comparingDouble((Store.Order o) -> Store.distance(lat, lon, o.lat, o.lon)));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Order order : open) {
                list.add(store.simpleOrder(order));
            }
            return Store.page(list, r.intParam("pageNo"), store.seed.pageSize);
        });
        routes.put("api/repairorder/take", r -> {
            Store.User worker = r.worker();
            Store.Order order = store.orders.get(r.intParam("orderId"));
            if (order == null || order.status != 1 || order.sentTo != 0 && order.sentTo != worker.userid) {
                throw new Fail(1, "Sorry, the order has been taken by someone else");
            }
            order.status = 2;
            order.workerId = worker.userid;
            order.sentTo = 0;
            order.takeTime = Store.now();
            return store.simpleOrder(order);
        });
        routes.put("api/repairorder/info", r -> store.orderBean(visible(r, r.intParam("orderId")), r.user()));
        routes.put("api/repairorder/start", r -> {
            Store.Order order = own(r, r.intParam("orderId"), 2);
            order.status = 3;
            order.serviceTime = Store.now();
            return store.simpleOrder(order);
        });
        routes.put("api/repairorder/finish", r -> {
            Store.Order order = own(r, r.intParam("orderId"), 3);
            Store.User worker = r.user();
            double money = store.moneyAll(order);
            order.status = 4;
            order.offerTime = Store.now();
            worker.money = Store.round2(worker.money + money);
            worker.totalIncome = Store.round2(worker.totalIncome + money);
            worker.exp += store.seed.expFinish;
            store.addRecord(worker, "Income of order " + order.orderSn, money, "Awaiting payment", 0, false, order.id);
            return store.orderBean(order, worker);
        });
        routes.put("api/repairorder/cancel", r -> {
            Store.Order order = own(r, r.intParam("orderId"), 2, 3, 4);
            Store.User worker = r.user();
            if (order.status == 4) {
                double money = store.moneyAll(order);
                worker.money = Store.round2(worker.money - money);
                worker.totalIncome = Store.round2(worker.totalIncome - money);
                store.addRecord(worker, "Order " + order.orderSn + " cancelled", -money, "Cancelled", 0, false, order.id);
            }
            order.status = -1;
            order.cancelTime = Store.now();
            return new Done("The order has been cancelled");
        });
        routes.put("api/repairorder/mycount", r -> {
            // without a login every tab counts 0 (each tab's list then asks for the login)
            Store.User user = r.caller();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<Integer, String> status : Store.STATUS_NAMES.entrySet()) {
                if (status.getKey() != 1) {
                    int count = 0;
                    for (Store.Order order : store.orders.values()) {
                        if (user != null && order.workerId == user.userid && order.status == status.getKey()) {
                            count++;
                        }
                    }
                    list.add(Store.map("status", status.getKey(), "name", status.getValue(), "count", count));
                }
            }
            return list;
        });
        routes.put("api/repairorder/mylist", r -> {
            Store.User user = r.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Order order : store.orders.values()) {
                if (order.workerId == user.userid && order.status == r.intParam("status")) {
                    list.add(0, store.simpleOrder(order));
                }
            }
            return Store.page(list, r.intParam("pageNo"), store.seed.pageSize);
        });
        routes.put("api/repairorder/checkOrder", r -> {
            Store.User user = r.user();
            for (Store.Order order : store.orders.values()) {
                if (order.status == 1 && order.sentTo == user.userid && !order.sentShown) {
                    order.sentShown = true;
                    return Store.map("id", order.id, "typelv1_name", store.lv1Name(order), "typelv2_name", store.typeName(order.typeId),
                            "reservation_time", order.reservationTime, "add_address", order.address,
                            "add_mobile", store.seed.customers.get(order.customer).mobile);
                }
            }
            return new LinkedHashMap<>();
        });
        routes.put("api/repairorder/returnWorkOrder", r -> {
            Store.User user = r.user();
            Store.Order order = store.orders.get(r.intParam("id"));
            if (order == null || order.status != 1 || order.sentTo != user.userid) {
                throw new Fail(1, "No such order");
            }
            order.sentTo = 0;
            order.sentShown = false;
            return new Done("The order has been returned");
        });
        routes.put("api/repairorder/get_comment", r -> {
            Store.Order order = own(r, r.intParam("orderId"), 6);
            Store.Customer customer = store.seed.customers.get(order.customer);
            return Store.map("avatar", customer.avatar, "nickname", customer.nickname, "createTime", order.commentTime,
                    "content", order.commentText, "star", Math.max(0, order.star));
        });
        routes.put("api/repairorder/getRepairOrderTypeDetail", r -> store.maintainParts(visible(r, r.intParam("orderId")).typeId));
        routes.put("api/repairorder/add_content/v2", r -> {
            Store.Order order = own(r, r.intParam("orderId"), 3);
            int configId = r.intParam("orderTypeConfigId");
            for (JsonElement part : store.maintainParts(order.typeId)) {
                for (JsonElement scale : part.getAsJsonObject().getAsJsonArray("childs")) {
                    if (scale.getAsJsonObject().get("orderTypeConfigId").getAsInt() == configId) {
                        order.configId = configId;
                        order.lv3 = part.getAsJsonObject().get("name").getAsString();
                        order.lv4 = scale.getAsJsonObject().get("objectTypeName").getAsString();
                        order.moneyWork = scale.getAsJsonObject().get("price").getAsDouble();
                        order.serviceContent = r.param("content");
                        order.serviceImgs = split(r.param("imgs"));
                        return new Done("Submitted");
                    }
                }
            }
            throw new Fail(1, "Please choose the maintained part and its scale");
        });
        routes.put("api/repairorder/getRepairOrderObjectTypeList", r -> {
            // The fee standards of a level-2 type: its maintain parts with each scale's maintain fee.
            List<Map<String, Object>> standards = new ArrayList<>();
            for (JsonElement part : store.maintainParts(r.intParam("orderType"))) {
                List<Map<String, Object>> content = new ArrayList<>();
                for (JsonElement scale : part.getAsJsonObject().getAsJsonArray("childs")) {
                    content.add(Store.map("scale", scale.getAsJsonObject().get("objectTypeName").getAsString(), "subcontentlist",
                            List.of(Store.map("subtitle", "Maintenance fee", "price", scale.getAsJsonObject().get("price").getAsInt() + " yuan"))));
                }
                standards.add(Store.map("title", part.getAsJsonObject().get("name").getAsString(), "content", content));
            }
            return standards;
        });
        routes.put("api/repairOrderObjects/list", r -> {
            Store.Order order = own(r, r.intParam("orderId"), 2, 3, 4, 5, 6);
            List<Map<String, Object>> models = new ArrayList<>();
            List<Map<String, Object>> objects = new ArrayList<>();
            for (JsonElement element : store.seed.serviceModels) {
                JsonObject model = element.getAsJsonObject();
                int id = model.get("id").getAsInt();
                models.add(Store.map("modelName", model.get("modelName").getAsString(), "selected", order.modelId == id ? 1 : 0));
                objects.add(Store.map("modelId", id, "list", store.serviceItems(order, model)));
            }
            return Store.map("models", models, "repairOrderObjects", objects, "totalMoney", store.itemsTotal(order));
        });
        routes.put("api/repairOrderObjects/add", r -> {
            JsonObject body = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
            Store.Order order = own(r, body.get("orderId").getAsInt(), 3);
            if (model(body.get("modelId").getAsInt()) == null) {
                throw new Fail(1, "Please choose a model");
            }
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement item : body.getAsJsonArray("repairOrderObjects")) {
                if (item.getAsJsonObject().get("isSelect").getAsInt() == 1) {
                    items.add(item.getAsJsonObject());
                }
            }
            order.modelId = body.get("modelId").getAsInt();
            order.items = items;
            return new Done("Saved");
        });
        routes.put("api/repairorderparts/list", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Part part : own(r, r.intParam("orderId"), 2, 3, 4, 5, 6).parts) {
                list.add(store.partBean(part));
            }
            return list;
        });
        routes.put("api/repairorderparts/add/v2", r -> {
            Store.Order order = own(r, r.intParam("orderId"), 3);
            Store.Part part = new Store.Part();
            fillPart(r, part);
            part.id = store.nextPartId++;
            order.parts.add(part);
            return new Done("Part added");
        });
        routes.put("api/repairorderparts/modify/v2", r -> {
            fillPart(r, part(r));
            return new Done("Part saved");
        });
        routes.put("api/repairorderparts/del", r -> {
            Store.Part part = part(r);
            for (Store.Order order : store.orders.values()) {
                order.parts.remove(part);
            }
            return new Done("Part deleted");
        });
    }
}
